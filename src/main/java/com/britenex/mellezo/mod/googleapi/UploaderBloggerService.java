package com.britenex.mellezo.mod.googleapi;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.data.NotificationHelper;
import com.britenex.mellezo.mod.xml.PicasaApi;
import com.torletor.share.mod.api.google.BloggerApi;
import com.torletor.share.mod.api.google.GoogleOAuth;
import com.britenex.share.ShareApplication;
import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.ViewLogfile;

import java.io.File;

// A service is a component that runs in the background to perform long-running operations
// an activity starts the service and leaves the service to run in the background. Additionally, a component can bind to a service to interact with it and even perform interprocess communication (IPC).
// A Service runs in the main thread of its hosting process
// leave the service to run itself in a separate thread rather than slow down the activity.
public class UploaderBloggerService extends Service {

	private volatile Looper looper;
	private volatile BloggerServiceHandler serviceHandler;
	long notifyId;
	
	PicasaApi imageUploader;
	LogFile logFile;
	BloggerApi bloggerApi;
	GoogleOAuth oauth;

	public int errorCode;
	public String errorMessage;
	String label;
	String title;
	String body;
	String[] images;
	boolean postMode;
	String blogId;
	
	int progress=0;
	
	@Override
	public void onCreate() {
		if(ShareApplication.debugMode){ Log.e("UploaderBloggerService", "onCreate"); }

		// One worker thread per service instance. Start requests queue on its looper and run one
		// at a time, off the main thread.
		HandlerThread thread = new HandlerThread("ServiceStartArguments");
		thread.start();
		looper = thread.getLooper();
		serviceHandler = new BloggerServiceHandler(this, looper);

	}
	
	// Multiple requests to the service do not spawn multiple threads, they arrive
	// in the queue
    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	// A null intent carries no post data, so that start is ended at once.
    	if (intent == null) { stopSelf(startId); return; }
        if(ShareApplication.debugMode){ Log.e("UploaderBloggerService", "onStart-Starting #" + startId + ": " + intent.getExtras()); }
		
		// For each start request, send a message to start a job and deliver the start ID so we know which request we're stopping when we finish the job
		Message msg = serviceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent.getExtras()	;
		serviceHandler.sendMessage(msg);
        if(ShareApplication.debugMode){ Log.e("UploaderBloggerService", "msg queue: " + msg); }
        if(ShareApplication.debugMode){ Log.e("UploaderBloggerService", "onStart-end"); }
    }
	
	@Override
	public void onDestroy() {
        if(ShareApplication.debugMode){ Log.e("UploaderBloggerService", "onDestroy"); }
		// Quitting the looper ends the worker thread, and any messages still queued are dropped.
		looper.quit();
		Toast.makeText(this, "Blogger posting completed", Toast.LENGTH_SHORT).show();		
	}

	@Override
	public IBinder onBind(Intent intent) {
        if(ShareApplication.debugMode){ Log.e("UploaderBloggerService", "onBind"); }
		// we don't provide binding, so return null
		return null;
	}

	void updateStatus(int phase) {
		// Phases: 0 images, 1 text, 2 preparing, 9 finished. Any other phase posts a notification
		// with empty text. All updates reuse notifyId, so they replace a single notification.
		String content = blogId;
		String notifyText = "";
		if(phase==0){
			notifyText = "Starting image upload";
			logFile.write("");
			logFile.write("Starting image upload");
		} else if(phase==1){
			notifyText = "Starting text data upload";
			logFile.write("");
			logFile.write("Starting text data upload");
		} else if(phase==2){
			notifyText = "Preparing upload";
			logFile.write("Preparing upload");
		} else if(phase==9){
			if (errorCode == 0) {
				notifyText = " .upload completed.";
			} else {
				notifyText = " .error. " + errorCode + ". " + errorMessage;
			}
			logFile.write(notifyText);
		}
		String ticker = "Barcode Express. " + notifyText;
		final Intent notifIntent3 = new Intent(this, ViewLogfile.class);
		notifIntent3.putExtra("mExtraLogFile", logFile.getFilePath());
		notifIntent3.putExtra("mExtraLogTitle", "Blogger upload log");
		new NotificationHelper(this).showNotification((int) notifyId, (int) notifyId,
			notifIntent3, R.drawable.notif_letter_b, ticker, // ticker
			content, notifyText, false);

		// stopSelf() without a start id stops the service whatever other starts are still queued.
		if(phase==9){
			stopSelf();
			logFile.write("");
			logFile.write("End of upload job");
			logFile.write(". . . . . . . . . . . . . . . . . . . . ");
			logFile.write("");
		}
	}

	/**
	 * Returns an HTML block for one image. A failed upload embeds a placeholder image instead of
	 * dropping it. errorCode and errorMessage describe only the latest image.
	 */
	public String processImage(String fileName){
		String htmlSection2 = "";
		File f = new File(fileName);
		if (f != null && f.isFile()) {
			String url = imageUploader.uploadPhoto(f);
			if (imageUploader.errorCode > 0) {
				errorCode = imageUploader.errorCode;
				errorMessage = "error: " + imageUploader.errorMessage;
				url = "https://images.example/s400/imagenotfound.jpg";
				htmlSection2 = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>";
				// replaceAll reads "$" and "\" in the replacement as special, so a URL containing
				// them would not be inserted verbatim.
				htmlSection2 = htmlSection2.replaceAll("xxxxx", url).replaceAll("yyyyy", url);
			} else {
				if (url == null || url.length() == 0) {
					errorCode = 998;
					errorMessage = "error: Image url not received";
					url = "https://images.example/s400/imagenotfound.jpg";
					htmlSection2 = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>";
					htmlSection2 = htmlSection2.replaceAll("xxxxx", url).replaceAll("yyyyy", url);
				} else {
					errorCode = 0;
					errorMessage = "Success: " + url;
				}

				if (errorCode == 0) {
					// insert an /s288/ size segment before the file name for the displayed image
					int p = url.lastIndexOf("/");
					String url2 = url.substring(0, p) + "/s288/" + url.substring(p + 1);
					htmlSection2 = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>";
					htmlSection2 = htmlSection2.replaceAll("xxxxx", url).replaceAll("yyyyy", url2);
				}
			}
		} else {
			String url = "https://images.example/s400/imagenotfound.jpg";
			// A missing file sets errorCode to 0, which overwrites an earlier image's error. Only
			// errorMessage records the miss.
			errorCode = 0;
			errorMessage = "error: File not found";
			htmlSection2 = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>";
			htmlSection2 = htmlSection2.replaceAll("xxxxx", url).replaceAll("yyyyy", url);
		}
		// Three line breaks separate consecutive image blocks.
		htmlSection2 = htmlSection2 + "<br><br><br>";

		return htmlSection2;
	}
}
