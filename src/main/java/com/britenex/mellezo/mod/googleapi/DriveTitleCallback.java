/*
 * Logs metadata.c() when the result is non-null and result.b().e() is true. Nothing else is done
 * with the metadata, and other results are ignored without a log.
 */
package com.britenex.mellezo.mod.googleapi;

import android.util.Log;

class DriveTitleCallback implements com.google.android.gms.common.api.x<com.google.android.gms.drive.q> {
	
	final UploaderDrive drive;
	
	DriveTitleCallback(UploaderDrive drive) {
		this.drive = drive;
	}
	
	@Override
	public void a(com.google.android.gms.drive.q result) {
		if (result != null && result.b().e()) {
			com.google.android.gms.drive.t metadata = result.a();
			Log.e("MainActivity", "title:  " + metadata.c());
		}
	}
}
