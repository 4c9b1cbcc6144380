/*
 * On click, passes the UploaderBlogger to Navigator.startAccounts; the view itself is not used.
 */
package com.britenex.mellezo.mod.googleapi;

import android.view.View;

import com.mellezo.data.Navigator;

class BloggerClickListener implements View.OnClickListener {
	
	final UploaderBlogger blogger;
	
	BloggerClickListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	
	@Override
	public void onClick(View v) {
		Navigator.startAccounts(blogger);
	}
}
