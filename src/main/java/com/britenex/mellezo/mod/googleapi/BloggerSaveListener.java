/*
 * On click, sets exitCode 1, saves state and finishes the blogger activity.
 */
package com.britenex.mellezo.mod.googleapi;

import android.view.View;

class BloggerSaveListener implements View.OnClickListener {
	
	final UploaderBlogger blogger;
	
	BloggerSaveListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	
	@Override
	public void onClick(View v) {
		blogger.exitCode = 1;
		blogger.saveState();
		blogger.finish();
	}
}
