/*
 * Click listener that opens the backup configuration screen through Navigator, passing the owner
 * and true.
 */
package com.mellezo;

import android.view.View;

import com.mellezo.data.Navigator;

class BackupDataClickListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	BackupDataClickListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		Navigator.startBackupConfig(owner, true);
	}
	
}
