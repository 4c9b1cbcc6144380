/*
 * On click, sets exitCode 0, saves state and finishes the UploaderBlogger activity.
 */
package com.britenex.mellezo.mod.googleapi;

import android.view.View;

class BloggerCancelListener implements View.OnClickListener {
	
	final UploaderBlogger blogger;
	
	BloggerCancelListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	
	@Override
	public void onClick(View v) {
		blogger.exitCode = 0;
		blogger.saveState();
		blogger.finish();
	}
}
