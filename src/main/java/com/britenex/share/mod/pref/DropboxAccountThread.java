/*
 * Background thread that reads the Dropbox account's display name into PrefAccounts and then posts
 * message 2 to its handler.
 */
package com.britenex.share.mod.pref;

import com.dropbox.client2.exception.DropboxException;

class DropboxAccountThread extends Thread {
	final PrefAccounts accounts;
	
	DropboxAccountThread(final PrefAccounts p) {
		accounts = p;
	}
	
    @Override
    public void run() {
		try {
			accounts.dropboxDisplayName = accounts.dropboxManager.api.accountInfo().displayName;
		} catch (DropboxException e) {  }
		
		// Sent even when the lookup throws, so the handler always runs; dropboxDisplayName then
		// keeps its earlier value.
		accounts.handler.sendEmptyMessage(2);
    }//run
}//DropboxAccountThread
