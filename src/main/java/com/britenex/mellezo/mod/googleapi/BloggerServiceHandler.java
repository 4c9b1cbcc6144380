package com.britenex.mellezo.mod.googleapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mellezo.data.MediaFiles;
import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.xml.PicasaApi;
import com.britenex.share.ShareApplication;
import com.britenex.share.utils.LogFile;
import com.torletor.share.mod.api.google.BloggerApi;
import com.torletor.share.mod.api.google.GoogleOAuth;

import java.io.File;

/** Service handler. */
final class BloggerServiceHandler extends Handler {
	
	/**
	 * Handles one upload job per message on the given looper: the images first, then a single
	 * Blogger post.
	 */
	final UploaderBloggerService service;
	
	public BloggerServiceHandler(UploaderBloggerService service, Looper looper) {
		super(looper);
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (ShareApplication.debugMode)
			Log.e("UploaderBloggerService", "handleMessage - Start with #" + msg.arg1);
		String imgSource = "";
		// With no bundle, the job fields from the previous message stay in place.
		Bundle bundle = (Bundle) msg.obj;
		if (bundle != null) {
			service.notifyId = bundle.getLong("mExtraId");
			service.label = bundle.getString("mExtraBloggerLabel");
			service.title = bundle.getString("mExtraBloggerTitle");
			service.body = bundle.getString("mExtraBloggerBody");
			service.postMode = bundle.getBoolean("mExtraBloggerPostMode");
			service.images = bundle.getStringArray("mExtraBloggerImage");
		}
		Context baseContext = service.getBaseContext();
		// Each job gets a new log file; the header lines set it apart from earlier jobs.
		service.logFile = new LogFile(MyApp.baseDir, 1);
		service.logFile.write("");
		service.logFile.write(". . . . . . . . . . . . . . . . . . . . ");
		service.logFile.write("Starting upload job");
		service.logFile.write("");
		service.updateStatus(2);
		
		// Initialize Google connectivity objects
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(baseContext);
		service.blogId = settings.getString("google_blogid", "");
		service.oauth = new GoogleOAuth(baseContext);
		service.oauth.refreshStoredToken();
		// A positive code means the token refresh failed; status 9 reports it and ends the job
		// before any upload.
		if (service.oauth.resultCode > 0) {
	    	service.errorCode = service.oauth.resultCode;
	    	service.errorMessage = service.oauth.resultMessage;
	    	service.updateStatus(9);
	    	return;
		}
		service.bloggerApi = new BloggerApi(service.oauth.newAccessToken);
		service.imageUploader = new PicasaApi(service.oauth.newAccessToken);
		service.imageUploader.prepare();
		
		// Start the main processing loop
		service.updateStatus(0);
		StringBuilder buff = new StringBuilder();
		service.progress = 0;
		// service.images must be non-null. progress counts every entry, skipped ones too, so it
		// ends at images.length unless an error breaks the loop.
		for (String image : service.images) {
			service.progress++;
			imgSource = MediaFiles.resolveFilePath(1, image);
			File imgfile = new File(imgSource);
			if (imgfile.isFile()) {
				// This is a case-insensitive substring test, so a name like photo.JPG.bak also
				// passes.
				if (imgfile.getName().toLowerCase().contains(".jpg") ||
						imgfile.getName().toLowerCase().contains(".png") ||
						imgfile.getName().toLowerCase().contains(".bmp") ||
						imgfile.getName().toLowerCase().contains(".jpeg")) {
					service.logFile.write(" .processing image: " + imgSource.replaceAll(MyApp.photoDir, ""));
					// processImage sets errorCode and errorMessage; the first positive code stops
					// the loop and skips the post.
					image = service.processImage(imgSource);
					service.logFile.write(" ." + service.errorMessage);
					if (service.errorCode > 0)
						break;
					buff.append(image);
				}
			}
		}
		// Status 9 marks both failure and the end of the job; errorCode tells them apart.
		if (service.errorCode > 0) {
	    	service.updateStatus(9);
	    	return;
		}
		service.updateStatus(1);

		// Try to upload to Blogger
		boolean publish = service.postMode;
		String category = service.label;
		String title = service.title;
		String body = buff.toString();
		// Image markup goes before the text: two images giving A and B make the body A + B +
		// service.body.
		body = body + service.body;
		service.bloggerApi.createPost(service.blogId, category, title, body, publish);
		service.errorCode = service.bloggerApi.resultCode;
		service.errorMessage = service.bloggerApi.resultMessage;
    	// Here an errorCode of 0 means the post was created.
    	service.updateStatus(9);
	}
}
