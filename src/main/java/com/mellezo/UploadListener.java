/*
 * Starts the owner's backup when the dialog button it is set on is pressed.
 */
package com.mellezo;

import android.content.DialogInterface;

class UploadListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	UploadListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.startBackup();
	}
	
}
