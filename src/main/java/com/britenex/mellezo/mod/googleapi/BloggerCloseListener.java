/*
 * On click, finishes the blogger activity without setting exitCode or saving state, unlike the
 * save and cancel listeners.
 */
package com.britenex.mellezo.mod.googleapi;

import android.view.View;

class BloggerCloseListener implements View.OnClickListener {
	
	final UploaderBlogger blogger;
	
	BloggerCloseListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	
	@Override
	public void onClick(View v) {
		blogger.finish();
	}
}
