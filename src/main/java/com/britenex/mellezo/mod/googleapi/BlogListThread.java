/*
 * Loads the blog list on a worker thread, refreshing the token when none is held, then signals
 * BloggerHandler with message 0 so it can show the list or the error.
 */
package com.britenex.mellezo.mod.googleapi;

import com.torletor.share.mod.api.google.BloggerApi;

class BlogListThread extends Thread {
	
	final UploaderBlogger blogger;
	
	BlogListThread(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	
	@Override
	public void run() {
		if (blogger.googleApi.newAccessToken == null || blogger.googleApi.newAccessToken.length() == 0)
			blogger.googleApi.refreshStoredToken();
		if (blogger.googleApi.resultCode > 0) {
			// On a token error, the existing bloggerApi carries the code, so it must already be
			// non-null here.
			blogger.bloggerApi.resultCode = blogger.googleApi.resultCode;
			blogger.bloggerApi.resultMessage = blogger.googleApi.resultMessage;
		}
		else {
			blogger.bloggerApi = new BloggerApi(blogger.googleApi.newAccessToken);
			blogger.bloggerApi.fetchBlogs();
		}
		blogger.handler.sendEmptyMessage(0);
	}
}
