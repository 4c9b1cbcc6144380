/*
 * Runs a backup off the main thread when BackupManager starts it with an intent, then uploads the
 * result to Dropbox if the run type calls for it. onStartCommand copies the type, notification and
 * full-sync extras into fields, builds a BackupManager with location 1, and starts a thread that
 * runs a BackupWorker holding this service. The worker shares those fields and can call back into
 * uploadToDropbox and showNotification. When running is true, a new start logs a skip and stops
 * the service instead of starting another thread.
 */
package com.britenex.mellezo.mod.backup;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mellezo.data.MyApp;
import com.mellezo.data.NotificationHelper;
import com.britenex.share.mod.api.dropbox.DropboxSync;
import com.britenex.share.utils.FileLogger;

import java.io.File;

public class BackupService10 extends Service {

	private SharedPreferences preferences;
	BackupManager backupManager;
	FileLogger logger;

	int backupType = 0;
	//0 = scheduled, 1 = auto local backup, 2 = started on request
		
	boolean showNotif =  false; 
	private boolean forceFullOnline = false;
	
	/**
	 * Read in onStartCommand to skip a start while a run is marked active.
	 */
	boolean running = false;

	@Override
	public void onCreate() {
		if(MyApp.debugMode)Log.e("BackupService11", "onCreate");
		
		// executed upon service startup
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if(MyApp.debugMode)Log.e("BackupService11","flag: " + flags);
		if(MyApp.debugMode)Log.e("BackupService11","startId: " + startId);

		// A restarted service can receive a null intent; the extras then keep their earlier values
		// or field defaults.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			
			if(bundle != null) {
				backupType = bundle.getInt("mExtraBackupType");
				
				showNotif  = bundle.getBoolean("mExtraShowNotif");
				forceFullOnline  = bundle.getBoolean("mExtraForceFullOnline");
				
				if(showNotif) {
					showNotification(0, "");
				}
			}
		}
		
		// Rebuilt on every start. Location 1 keeps BackupManager from posting progress to a
		// preference screen.
		backupManager = new BackupManager(this, 1);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		logger = new FileLogger(MyApp.baseDir);
		
		if(running) {
			logger.log(2, "Backup currently running");
			logger.log(2, "Backup Skipped\n");
			stopSelf(); 
		}else {
			new Thread(null, worker, "BackupService").start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}


		/**
		 * Created once per service instance, so every thread started by onStartCommand runs this
		 * same worker object.
		 */
		private Runnable worker = new BackupWorker(this);

	
	@Override
	public void onDestroy() {
		if(MyApp.debugMode)Log.e("BackupService11","onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null; // don't support binding
	}

	public void uploadToDropbox(File sqlBakDir) {

		int onlineSync = 0; //0 = no upload, 1 = text data only, 2 = full sync

		// Type 0 takes the level from the key_backup_online1 preference, type 1 never uploads, and
		// type 2 does a full sync only when forced; any other type leaves 0.
		if(backupType == 0 ) 																// by schedule
		{

			onlineSync = preferences.getInt("key_backup_online1",0);

			if(onlineSync == 0)logger.log(2, "Online backup disabled");

		}else if(backupType == 1) {
			onlineSync = 0; // never upload on local backup
		}
		else if(backupType == 2) {

			if(forceFullOnline) {
				onlineSync = 2;
			}else {
				onlineSync = 0;
			}

		}

		if(onlineSync != 0) {
		
			//check with dropbox
			DropboxSync dropbox = new DropboxSync(this);
			dropbox.processAuth();
			// Nothing is uploaded unless processAuth leaves the account linked.
			if(dropbox.linked) {	
				if(showNotif) {
					showNotification(1, "");
				}
				
				//upload data to backup folder
				String localfile = sqlBakDir.getAbsolutePath() ;
				// The backup file keeps its local name inside the remote /backup/ folder.
				String remotefile = "/backup/" + sqlBakDir.getName();
				
				dropbox.uploadFile(localfile, remotefile);
				
				//logger and notif 
				logger.log(2, "Dropbox folder: /backup/");
				if(dropbox.errorCode == 0) {
					logger.log(2, "  file upload: 1");
					
					//upload photo and voice data
					if(onlineSync == 2) {
						
						// Photo and voice folders are synced only in a full sync, and only after
						// the backup file uploaded with errorCode 0.
						for(int i=0; i< BackupManager.folderPairs.length; i++) {
							
							String s = BackupManager.folderPairs[i][1];
							// Strips the slashes for the notification text; for example, /photo/
							// becomes photo.
							s = s.replaceAll("/", "");
							
							if(showNotif) {
								showNotification(2, "files in " + s);
							}
							
							dropbox.syncDir(
									BackupManager.folderPairs[i][0], 
									BackupManager.folderPairs[i][1], 
									true);
							
							//logger and notif  
							logger.log(2, "Dropbox folder: " + BackupManager.folderPairs[i][1]);
							if(dropbox.errorCode == 0) {
								if(dropbox.uploadCount == 0 && dropbox.downloadCount == 0) {
									logger.log(2, "  folder already in sync" );
								}else {
									logger.log(2, "  file upload: " + dropbox.uploadCount);
									logger.log(2, "  file delete: " + dropbox.downloadCount);
								}
							}else {
								logger.log(2, "file upload error\n" + dropbox.errorCode + ". " + dropbox.errorMessage + "\n");
							}
							
						}
					}
								
					//complete
					if(dropbox.errorCode == 0) {
						// The error code checked here is the one left by the last operation, which
						// is the last folder sync when one ran.
						logger.log(2, "Dropbox backup completed");						
					}
					
				}else {
					logger.log(2, "  file upload error\n" + dropbox.errorCode + ". " + dropbox.errorMessage + "\n");
				}
				
			}else {
				logger.log(2, "Dropbox link disabled");
				
			}
		}
	}


	
	//for displaying notification
	final void showNotification(int phase, String fileText) {
		
		// Phase 0 or any unknown phase shows the creating-files text, phases 1 and 2 show upload
		// texts (2 includes fileText), and phase 3 shows the completed text.
		String title = "Barcode Express Backup running";
		String text = "Creating backup files";
		
		if(phase ==1) {
			title = "Barcode Express Backup running";
			text = "Uploading text data....";
		}else if(phase ==2) {
			title = "Barcode Express Backup running";
			text = "Uploading " + fileText + "...";
		}else if(phase ==3) {
			title = "Barcode Express Backup completed";
			text = "Completed!";		
		}

		NotificationHelper helper = new NotificationHelper(this);
		helper.showBackupNotification(title, "Barcode Express Online backup", text);
		
	}
	

}
