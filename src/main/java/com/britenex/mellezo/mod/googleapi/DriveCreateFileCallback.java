/*
 * Handles the result reached from DriveConnectListener. If the result or its contents are null, it
 * logs a warning and stops. Otherwise it builds a text/plain change set, obtains an IntentSender
 * through the Drive API chain from that change set, the contents and the apiClient, and launches
 * it from the UploaderDrive activity with request code 2. A send failure is only logged.
 */
package com.britenex.mellezo.mod.googleapi;

import android.content.IntentSender;
import android.util.Log;

class DriveCreateFileCallback implements com.google.android.gms.common.api.x<com.google.android.gms.drive.h> {
	
	final DriveConnectListener owner;
	
	DriveCreateFileCallback(DriveConnectListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(com.google.android.gms.drive.h result) {
		if (result == null || result.c() == null) {
			Log.w("MainActivity", "Unable to create new contents");
			return;
		}
    	com.google.android.gms.drive.w metadataChangeSet = new com.google.android.gms.drive.x().a("text/plain").a();
		IntentSender intentSender = com.google.android.gms.drive.b.h
				.b()
				.a(metadataChangeSet)
				.a(result.c())
				.a(owner.drive.apiClient);
		try {
			owner.drive.startIntentSenderForResult(
					intentSender, 2, null, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.w("MainActivity", "Unable to send intent", e);
		}
	}
}
