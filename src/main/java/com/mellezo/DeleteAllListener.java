package com.mellezo;

import android.content.DialogInterface;

class DeleteAllListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DeleteAllListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Runs whichever button id the dialog passes.
		owner.startDeleteAll();
	}
	
}
