/*
 * Scans a Drive listing result for the item logged as a folder named BarcodeExpPro and stores its
 * id in drive.folderId. It then calls drive.createNewFile once a folder id is set. A failed result
 * is only logged.
 */
package com.britenex.mellezo.mod.googleapi;

import android.util.Log;

import java.util.Iterator;

class DriveFileListCallback implements com.google.android.gms.common.api.x<com.google.android.gms.drive.i> {
	
	final UploaderDrive drive;
	
	DriveFileListCallback(UploaderDrive drive) {
		this.drive = drive;
	}
	
	@Override
	public void a(com.google.android.gms.drive.i result) {
		if (!result.b().e()) {
			Log.e("MainActivity", "Problem while retrieving files");
		}
		else {
			com.google.android.gms.drive.u buffer = result.c();
			Log.e("MainActivity", "Buffer count  " + buffer.b());
			
			for (Iterator iterator = buffer.iterator(); iterator.hasNext();) {
				com.google.android.gms.drive.t item = (com.google.android.gms.drive.t) iterator.next();
				Log.e("MainActivity", "Metadata name " + item.c() + "isFolder " + item.d() + ", Id: " + item.a().a());
				// When several items match, the last one in iteration order wins, because each
				// match overwrites folderId.
				if (item.d() && item.c().equals("BarcodeExpPro")) {
					drive.folderId = item.a();
				}
			}
			
			// folderId is never cleared here, so a value left from an earlier call also triggers
			// createNewFile.
			if (drive.folderId != null) {
				drive.createNewFile();
			}
		}
	}
}
