/*
 * Callback for a Drive contents result. When result.b().e() is false it logs an error and stops;
 * otherwise it passes result.c() to a new DriveWriteThread so the writing runs on its own thread.
 */
package com.britenex.mellezo.mod.googleapi;

import android.util.Log;

class DriveContentsCallback implements com.google.android.gms.common.api.x<com.google.android.gms.drive.h> {
	
	final UploaderDrive drive;
	
	DriveContentsCallback(UploaderDrive drive) {
		this.drive = drive;
	}
	
	@Override
	public void a(com.google.android.gms.drive.h result) {
		if (!result.b().e()) {
			Log.e("MainActivity", "Error while trying to create new file contents");
			return;
		}
		com.google.android.gms.drive.j contents = result.c();
		new DriveWriteThread(this, contents).start();
	}
}
