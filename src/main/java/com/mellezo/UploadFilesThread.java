/*
 * Calls syncDir for each BackupManager.folderPairs pair and adds each uploadCount to imageCount.
 * It then sends message 5, which makes BackupMessageHandler show dialog 10.
 */
package com.mellezo;

import com.britenex.mellezo.mod.backup.BackupManager;

class UploadFilesThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	UploadFilesThread(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void run() {
		
		for (int i = 0; i < BackupManager.folderPairs.length; i++) {
			owner.dropboxClient.syncDir(BackupManager.folderPairs[i][0], 
					BackupManager.folderPairs[i][1], false);
			owner.imageCount += owner.dropboxClient.uploadCount;
		}
		
		owner.messageHandler.sendEmptyMessage(5);
	}
	
}
