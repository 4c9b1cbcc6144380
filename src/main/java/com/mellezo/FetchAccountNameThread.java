/*
 * Reads the Dropbox account display name into owner.accountName, then sends message 1 so the
 * Dropbox UI refreshes.
 */
package com.mellezo;

import com.dropbox.client2.exception.DropboxException;

class FetchAccountNameThread extends Thread {

	final PrefBackupDrbx owner;

	FetchAccountNameThread(PrefBackupDrbx owner) {
		this.owner = owner;
	}

	public void run() {
		// A DropboxException leaves accountName unchanged, and message 1 is still sent.
		try {
			owner.accountName = owner.dropboxClient.api.accountInfo().displayName;
		} catch (DropboxException e) {
		}

		owner.messageHandler.sendEmptyMessage(1);
	}

}
