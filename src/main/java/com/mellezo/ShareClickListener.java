/*
 * Click listener that shows the backup log file named by BackupManager.logFileName through
 * ShareIntents.
 */
package com.mellezo;

import android.view.View;

import com.britenex.share.ShareIntents;
import com.britenex.mellezo.mod.backup.BackupManager;

class ShareClickListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	ShareClickListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		ShareIntents.showBackupLog(owner, BackupManager.logFileName);
	}
	
}
