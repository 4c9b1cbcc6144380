/*
 * Starts the restore on the owning backup screen when the dialog button it is set on is pressed.
 */
package com.mellezo;

import android.content.DialogInterface;

class RestoreListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	RestoreListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.startRestore();
	}
	
}
