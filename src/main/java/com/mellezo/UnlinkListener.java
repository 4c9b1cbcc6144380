/*
 * On click it logs the Dropbox client out, clears the linked flag in memory and in preferences,
 * and refreshes the owner's Dropbox section.
 */
package com.mellezo;

import android.content.DialogInterface;

class UnlinkListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	UnlinkListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.dropboxClient.logOut();

		owner.isDropboxLinked = false;
		owner.prefsEditor.putBoolean("key_dropbox_access_active", false);
		owner.prefsEditor.commit();

		owner.updateDropboxUi();
	}
	
}
