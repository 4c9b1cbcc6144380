/*
 * Handles a pick in the blog list dialog. The chosen index selects a blog id and title from
 * bloggerApi, and both are shown and committed to preferences under google_blogid and
 * google_blogname.
 */
package com.britenex.mellezo.mod.googleapi;

import android.content.DialogInterface;

class BlogSelectListener implements DialogInterface.OnClickListener {
	
	final UploaderBlogger blogger;
	
	BlogSelectListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		blogger.blogId = blogger.bloggerApi.getBlogId(which);
		blogger.blogName = blogger.bloggerApi.getBlogTitle(which);
		blogger.updateViews();
		blogger.prefsEditor.putString("google_blogid", blogger.blogId);
		blogger.prefsEditor.putString("google_blogname", blogger.blogName);
		blogger.prefsEditor.commit();
	}
}
