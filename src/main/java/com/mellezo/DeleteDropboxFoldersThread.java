/*
 * Deletes each folder in BackupManager.folders from Dropbox in order and stops at the first delete
 * that leaves a positive error code. The outcome text goes into pendingMessage. Message 4 then
 * makes BackupMessageHandler dismiss progress, show it as a toast and refresh backup info.
 */
package com.mellezo;

import com.britenex.mellezo.mod.backup.BackupManager;

class DeleteDropboxFoldersThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	DeleteDropboxFoldersThread(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void run() {
		
		for (int i = 0; i < BackupManager.folders.length; i++) {
			owner.showMessage("Deleting files in " 
					+ BackupManager.folders[i] + " folder");
			owner.dropboxClient.deleteFile(BackupManager.folders[i]);
			// The error state is copied after every call, so it ends up holding the result for the
			// last folder tried.
			owner.errorCode = owner.dropboxClient.errorCode;
			owner.errorMessage = owner.dropboxClient.errorMessage;
			if (owner.errorCode > 0) {
				break;
			}
		}
		
		if (owner.errorCode == 0) {
			owner.pendingMessage = owner.getString(R.string.share_delete_success);
		} else {
			owner.pendingMessage = owner.getString(R.string.share_delete_failed) 
					+ "\n\nError " + owner.errorCode + "." + owner.errorMessage;
		}
		
		owner.messageHandler.sendEmptyMessage(4);
	}
	
}
