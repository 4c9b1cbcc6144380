/*
 * Performs one upload job in a fixed order. It creates the logger, opens the database, refreshes
 * the OAuth token, builds the document and image clients from the new token, prepares the image
 * uploader, calls the subclass's initSheet, then uploads the tasks. After each fallible step, a
 * positive resultCode reports the failure through showProgress(9) and calls cleanup.
 */
package com.britenex.mellezo.mod.googleapi;

import android.content.Context;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.xml.GoogleApiHelper;
import com.britenex.mellezo.mod.xml.PicasaApi;
import com.torletor.share.mod.api.google.GoogleOAuth;
import com.britenex.share.utils.LogFile;

class UploadRunnable implements Runnable
{
	final UploadJobBase service;
	
	UploadRunnable(UploadJobBase service)
	{
		this.service = service;
	}
	
	
	@Override
	public synchronized void run()
	{
		service.resultCode = 999;
		service.resultMessage = "Unknown";
		
		service.logger = new LogFile(MyApp.baseDir, 3);
		service.showProgress(8);
		
		Context context = service.getBaseContext();
		
		
		//init database
		service.database = new DBAdapter(context);
		service.database.open();
		service.showProgress(2);
		
		
		//google api
		service.apiClient = new GoogleOAuth(context);
		service.apiClient.refreshStoredToken();
		service.resultCode = service.apiClient.resultCode;
		service.resultMessage = service.apiClient.resultMessage;
		
		if( service.resultCode > 0 )
		{
			service.showProgress(9);
			service.cleanup();
			return;
		}
		
		//google docs
		service.docWriter = new GoogleApiHelper(service.apiClient.newAccessToken);

		
		//google picassa
		service.imageUploader = new PicasaApi(service.apiClient.newAccessToken);
		service.imageUploader.prepare();
		service.resultCode = service.imageUploader.errorCode;
		service.resultMessage = service.imageUploader.errorMessage;
		
		if(service.resultCode > 0 )
		{
			service.showProgress(9);
			service.cleanup();
			return;
		}
		
		// Only a positive resultCode set by initSheet stops the job here.
		service.initSheet();
		
		if(service.resultCode > 0)
		{
			service.showProgress(9);
			service.cleanup();
			return;
		}
		
		
		
		service.showProgress(1);
		service.uploadItems();
		
		service.showProgress(9);
		
		service.cleanup();
		
	}
	
}
