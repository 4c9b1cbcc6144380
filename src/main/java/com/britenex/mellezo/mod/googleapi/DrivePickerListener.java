/*
 * On click, builds an IntentSender through the Drive API, limited to the single MIME type
 * text/plain, and launches it from the UploaderDrive activity with request code 3. A send failure
 * is only logged.
 */
package com.britenex.mellezo.mod.googleapi;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

class DrivePickerListener implements View.OnClickListener {
	
	final UploaderDrive drive;
	
	DrivePickerListener(UploaderDrive drive) {
		this.drive = drive;
	}
	
	@Override
	public void onClick(View v) {
		IntentSender intentSender = com.google.android.gms.drive.b.h
				.a()
				.a(new String[] { "text/plain" })
				.a(drive.apiClient);
		try {
			drive.startIntentSenderForResult(
					intentSender, 3, null, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.w("MainActivity", "Unable to send intent", e);
		}
	}
}
