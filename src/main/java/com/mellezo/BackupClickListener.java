/*
 * Click listener that starts the owner's remote file analysis when clicked.
 */
package com.mellezo;

import android.view.View;

class BackupClickListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	BackupClickListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.startRemoteFileAnalysis();
	}
	
}
