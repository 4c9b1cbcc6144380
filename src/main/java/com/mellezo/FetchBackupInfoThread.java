/*
 * Creates any missing backup folders in Dropbox and finds the latest backup. It stores either that
 * backup's name and time or an error on the owner, then sends message 2 for a UI refresh.
 */
package com.mellezo;

import com.britenex.mellezo.mod.backup.BackupManager;

class FetchBackupInfoThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	FetchBackupInfoThread(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.dropboxClient.createMissingFolders(BackupManager.folders);
		owner.dropboxClient.findLatestBackup();
		
		// An empty latest name with no client error becomes error 200 with a fixed message;
		// otherwise the client's error is copied.
		if (owner.dropboxClient.latestFileName.length() == 0) {
			if (owner.dropboxClient.errorCode > 0) {
				owner.errorCode = owner.dropboxClient.errorCode;
				owner.errorMessage = owner.dropboxClient.errorMessage;
			} else {
				owner.errorCode = 200;
				owner.errorMessage = "No backup found in Dropbox.";
			}
		} else {
			owner.errorCode = 0;
			owner.latestBackupTime = owner.dropboxClient.latestModified;
			owner.latestBackupName = owner.dropboxClient.latestFileName;
		}
		
		owner.messageHandler.sendEmptyMessage(2);
	}
	
}
