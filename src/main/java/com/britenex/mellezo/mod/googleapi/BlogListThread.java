package com.britenex.mellezo.mod.googleapi;

import com.torletor.share.mod.api.google.BloggerApi;

class BlogListThread extends Thread {
	
	final UploaderBlogger blogger;
	
	BlogListThread(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	
	@Override
	public void run() {
		if (blogger.oauth.newAccessToken == null || blogger.oauth.newAccessToken.length() == 0)
			blogger.oauth.refreshStoredToken();
		if (blogger.oauth.resultCode > 0) {
			blogger.bloggerApi.resultCode = blogger.oauth.resultCode;
			blogger.bloggerApi.resultMessage = blogger.oauth.resultMessage;
		}
		else {
			blogger.bloggerApi = new BloggerApi(blogger.oauth.newAccessToken);
			blogger.bloggerApi.fetchBlogs();
		}
		blogger.handler.sendEmptyMessage(0);
	}
}
