/*
 * On click, passes the drive's apiClient into a Drive call and hands the returned object a
 * DriveCreateFileCallback built with this listener.
 */
package com.britenex.mellezo.mod.googleapi;

import android.view.View;

class DriveConnectListener implements View.OnClickListener {
	
	final UploaderDrive drive;
	
	DriveConnectListener(UploaderDrive drive) {
		this.drive = drive;
	}
	
	@Override
	public void onClick(View v) {
    	DriveCreateFileCallback resultCallback = new DriveCreateFileCallback(this);
        com.google.android.gms.drive.b.h.a(drive.apiClient).a(resultCallback);
	}
}
