/*
 * Final step of the DriveWriteThread creation call. When result.b().e() is false it logs a failure
 * and stops; otherwise it logs result.a().a().
 */
package com.britenex.mellezo.mod.googleapi;

import android.util.Log;

class DriveFileCreatedCallback implements com.google.android.gms.common.api.x<com.google.android.gms.drive.n> {
	
	final DriveWriteThread writeThread;
	
	DriveFileCreatedCallback(DriveWriteThread writeThread) {
		this.writeThread = writeThread;
	}
	
	@Override
	public void a(com.google.android.gms.drive.n result) {
		if (!result.b().e()) {
			Log.e("MainActivity", "Error while trying to create the file");
			return;
		}
		Log.e("MainActivity", "Created a file with content: " + result.a().a());
	}
}
