/*
 * On click, only calls drive.refresh(); the view is not used.
 */
package com.britenex.mellezo.mod.googleapi;

import android.view.View;

class DriveRefreshListener implements View.OnClickListener {
	
	final UploaderDrive drive;
	
	DriveRefreshListener(UploaderDrive drive) {
		this.drive = drive;
	}
	
	@Override
	public void onClick(View v) {
		drive.refresh();
	}
}
