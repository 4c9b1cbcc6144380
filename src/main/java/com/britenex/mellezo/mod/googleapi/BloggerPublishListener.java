/*
 * On click, delegates to blogger.loadBlogs(); the view carries no other data.
 */
package com.britenex.mellezo.mod.googleapi;

import android.view.View;

class BloggerPublishListener implements View.OnClickListener {
	
	final UploaderBlogger blogger;
	
	BloggerPublishListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	
	@Override
	public void onClick(View v) {
		blogger.loadBlogs();
	}
}
