/*
 * Runs a Google upload job as an Android service: each start command launches a background thread
 * running a shared UploadRunnable, which fills this class's fields (logger, database, API clients)
 * and then calls back into it. Subclasses supply initSheet; processImage and uploadItems do the
 * uploading. Every step records its status in resultCode and resultMessage, where 0 means success
 * and a positive value ends the job. showProgress logs and posts notifications, and cleanup closes
 * the database and stops the service.
 */
package com.britenex.mellezo.mod.googleapi;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.mellezo.data.NotificationHelper;
import com.britenex.mellezo.mod.xml.GoogleApiHelper;
import com.britenex.mellezo.mod.xml.PicasaApi;
import com.britenex.share.ShareApplication;
import com.torletor.share.mod.api.google.GoogleOAuth;
import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.ViewLogfile;

import java.io.File;
import java.util.List;

public abstract class UploadJobBase extends Service
{
	protected DBAdapter database;
	protected Cursor cursor;
	/**
	 * uploadItems calls size() on this list, so it must be non-null by the time uploadItems runs.
	 */
	public List<UploadTask> tasks;
	protected LogFile logger;
	/**
	 * In processImage, 4 selects HTML image blocks; any other value selects a spreadsheet =IMAGE
	 * formula.
	 */
	protected int exportFormat;
	protected GoogleOAuth apiClient;
	protected GoogleApiHelper docWriter;
	protected PicasaApi imageUploader;
	protected Bundle extras;
	
	/**
	 * Shared status for the whole job: UploadRunnable and uploadItems stop on a positive value,
	 * and showProgress(9) reports it.
	 */
	protected int resultCode;
	protected String resultMessage;
	
	
    /**
     * One runnable instance serves every thread started here, and its run method is synchronized,
     * so overlapping starts run their jobs one after another.
     */
    private Runnable worker = new UploadRunnable(this);

	
	
    @Override
    public void onCreate() 
    {
    	if(MyApp.debugMode) Log.e("UploaderGDocsService", "onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) 
    {
    	super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
    	if(MyApp.debugMode) Log.e("UploaderGDocsService", "flag: " + flags);
    	if(MyApp.debugMode) Log.e("UploaderGDocsService", "startId: " + startId);
    	
    	// A null intent ends this start at once, and START_NOT_STICKY keeps the system from
    	// restarting the service for it.
    	if( intent == null )
    	{
    		stopSelf(startId);
    		return START_NOT_STICKY;
    	}
    	// Kept on the service for subclasses to read; each later start replaces it.
    	extras = intent.getExtras();
        new Thread(null, worker, "UploaderGDocsService").start();
    	if(ShareApplication.debugMode) Log.e("UploaderGDocsService", "onStart-end");
    	
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy() 
    {
		if(MyApp.debugMode) Log.e("UploaderGDocsService", "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) 
    {
       return null;
    }
	
    
	public abstract void initSheet();

	
    
	/**
	 * Uploads one image file and returns text to insert for it: an HTML block when exportFormat is
	 * 4, otherwise a formula. For example, a returned URL u with format 1 gives =IMAGE("u"). On
	 * failure it sets resultCode and returns a placeholder HTML block or an empty string.
	 */
	public String processImage(String filePath)
	{
		String outputText = "";
		
		
		File file = new File(filePath);
		if( file != null && file.isFile())
		{
			String imageUrl = imageUploader.uploadPhoto(file);
			// Both 0 and 700 count as success (resultCode 0); only the message differs.
			if( imageUploader.errorCode == 0)
			{
				resultCode = 0;
				resultMessage = "uploaded:\n" + imageUrl;
			}
			else if( imageUploader.errorCode == 700 )
			{
				resultCode = 0;
				resultMessage = "already exist:\n" + imageUrl;
			}
			else
			{
				// Any other error code returns the placeholder block straight away, whatever
				// exportFormat is.
				resultCode = imageUploader.errorCode;
				resultMessage = "error: " + imageUploader.errorMessage;
				String html = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
						.replaceAll("xxxxx", "https://images.example/imagenotfound.jpg")
						.replaceAll("yyyyy", "https://images.example/imagenotfound.jpg");
				return html + "<br><br><br>";
			}
			
			
			// A null or empty URL after a successful upload is recorded as code 998.
			if( imageUrl != null && imageUrl.length() != 0 )
			{
				if(exportFormat == 4)
				{
					if( resultCode == 0)
					{
						String html = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
								.replaceAll("xxxxx", imageUrl)
								.replaceAll("yyyyy", imageUrl);
						outputText = html + "<br><br><br>";
					}
					else
					{
						String html = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
								.replaceAll("xxxxx", "https://images.example/imagenotfound.jpg")
								.replaceAll("yyyyy", "https://images.example/imagenotfound.jpg");
						outputText = html + "<br><br><br>";
					}
					
				}
				else
				{
					// Non-HTML formats get a formula that shows the image in a cell.
					if( resultCode == 0)
						outputText = "=IMAGE(\"" + imageUrl + "\")";
					else
						outputText = "";
				}
			}
			else 
			{
				resultCode = 998;
				resultMessage = "error: image url not received";
				String html = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
						.replaceAll("xxxxx", "https://images.example/imagenotfound.jpg")
						.replaceAll("yyyyy", "https://images.example/imagenotfound.jpg");
				outputText = html + "<br><br><br>";
			}
				
		}
		else
		{
			// A missing file does not set a failure code: it returns the placeholder block for
			// format 4 and an empty string otherwise.
			resultCode = 0;
			resultMessage = "error: File not found";
			if(exportFormat == 4)
			{
				String html = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
						.replaceAll("xxxxx", "https://images.example/imagenotfound.jpg")
						.replaceAll("yyyyy", "https://images.example/imagenotfound.jpg");
				outputText = html + "<br><br><br>";
			}
		}
		return outputText;
	}
	
	
	/**
	 * Exports each task in list order and copies the writer's status after each one. The first
	 * positive code stops the loop, so later tasks are skipped and resultCode keeps that failure.
	 * An empty list leaves resultCode unchanged.
	 */
	public void uploadItems()
	{
		int count = tasks.size();
		for(int i=0; i<count; i++ )
		{
			File f = tasks.get(i).file;
			String t = tasks.get(i).title;
			String s = tasks.get(i).source;
			String m = tasks.get(i).mimeType;
			docWriter.exportToFile(f, t, s, m);
			resultCode = docWriter.resultCode;
			resultMessage = docWriter.resultMessage;
			if( resultCode > 0)
				break;
		}
	}

	
	
	/**
	 * Maps stage codes to messages: 0 is image upload, 1 is text upload, 2 is preparing, 8 is job
	 * start (logged only, no notification because msgText stays empty), and 9 is the final result.
	 * Other codes do nothing. logger must already be set.
	 */
	protected void showProgress(int progress)
	{
		String msgText = "";
		if( progress == 0)
		{
			msgText = "Starting image upload";
			logger.write("Starting image upload");
		}
		else if( progress == 1)
		{
			msgText = "Starting text upload";
			logger.write("Starting text upload");
		}
		else if( progress == 2)
		{
			msgText = "Preparing upload";
			logger.write("Preparing upload");
		}
		else if( progress == 8)
		{
			msgText = "";
			logger.write("Starting upload job");
		}
		else if( progress == 9)
		{
			if( resultCode == 0 )
			{
				msgText = "Upload completed.";
				logger.write("Upload completed.");
			}
			else
			{
				msgText = "Upload failed! .error. " + resultCode + ". " + resultMessage;
				logger.write("Upload failed");
				logger.write(" .error. " + resultCode + ". " + resultMessage);
			}
			logger.write("End of upload\n");
		}
		
		if( msgText.length() > 0 )
		{
			// The notification opens the log viewer on this job's log file.
			String title = "Barcode Express. " + msgText;
			
			String logFile = logger.getFilePath();
			Intent notifIntent = new Intent(UploadJobBase.this, ViewLogfile.class);
			notifIntent.putExtra("mExtraLogFile", logFile);
			notifIntent.putExtra("mExtraLogTitle", "GDocs upload log");
			new NotificationHelper(UploadJobBase.this).showNotification(R.string.service_backup, R.string.service_backup,
				notifIntent, R.drawable.notif_letter_b, title, "BE. Google Drive Uploader", msgText, false);
		}
	}
	

	
	public void cleanup()
	{
		// The null checks let cleanup run after an early failure, before these fields were ever
		// assigned.
		if( cursor != null )
			cursor.close();
		
		if( database != null )
			database.close();
		
		// Without a start id, this stops the service even if other start requests arrived later.
		stopSelf();
	}

	
}
