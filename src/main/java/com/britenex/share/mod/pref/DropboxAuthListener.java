/*
 * Dialog button listener that marks Dropbox access active, persists that flag, and then starts
 * Dropbox session authentication from the PrefAccounts activity.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

class DropboxAuthListener implements DialogInterface.OnClickListener {
	final PrefAccounts accounts;
	
	DropboxAuthListener(final PrefAccounts p) {
		accounts = p;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		//set our active preference
		accounts.dropboxActive = true;
		accounts.prefsEditor.putBoolean("key_dropbox_access_active", accounts.dropboxActive);
		// Committed synchronously before authentication starts, so the stored flag is already true
		// when it begins.
		accounts.prefsEditor.commit();
				
		//start the new auth
		accounts.dropboxManager.api.getSession().startAuthentication(accounts);
	}
}//DropboxAuthListener
