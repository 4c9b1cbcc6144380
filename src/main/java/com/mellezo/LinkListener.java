package com.mellezo;

import android.content.DialogInterface;

class LinkListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	LinkListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.prefsEditor.putBoolean("key_dropbox_access_active", true);
		// The flag is committed before authentication leaves the app, so onResume can read it.
		owner.prefsEditor.commit();

		// start the Dropbox authentication; onResume finishes it
		owner.dropboxClient.api.getSession().startAuthentication(owner);
	}
	
}
