/*
 * Calls downloadDir for each pair in BackupManager.folderPairs and adds each call's
 * pendingUploadCount to imageCount. It then sends message 6, which makes BackupMessageHandler show
 * dialog 20.
 */
package com.mellezo;

import com.britenex.mellezo.mod.backup.BackupManager;

class DownloadFilesThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	DownloadFilesThread(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void run() {
		
		for (int i = 0; i < BackupManager.folderPairs.length; i++) {
			owner.dropboxClient.downloadDir(BackupManager.folderPairs[i][0], 
					BackupManager.folderPairs[i][1], false);
			owner.imageCount += owner.dropboxClient.pendingUploadCount;
		}
		
		owner.messageHandler.sendEmptyMessage(6);
	}
	
}
