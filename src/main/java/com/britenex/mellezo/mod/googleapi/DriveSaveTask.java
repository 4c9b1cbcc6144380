/*
 * Saves the drive screen's inputs through DriveOperationTask. In the background, buildDriveChanges
 * puts titleInput's text into a change set and writes bodyInput's text into the contents.
 * onPostExecute then passes the returned status to showMessage as one of two message keys.
 */
package com.britenex.mellezo.mod.googleapi;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.io.IOException;

class DriveSaveTask extends DriveOperationTask {
	
	final UploaderDrive drive;
	
    DriveSaveTask(UploaderDrive drive, com.google.android.gms.common.api.n client) {
        super(client);
        this.drive = drive;
    }

    @Override
    protected void onPostExecute(com.google.android.gms.common.api.Status result) {
        reportSaveStatus(result);
    }
	
	@Override
	public DriveCreateParams buildDriveChanges(com.google.android.gms.drive.j driveContents) {
        com.google.android.gms.drive.w changeSet = new com.google.android.gms.drive.x()
        		.b(drive.titleInput.getText().toString())
        		.a();
        try {
        	String text = drive.bodyInput.getText().toString();
        	// getBytes() uses the platform default charset, so the bytes written follow that
        	// charset.
        	byte[] data = text.getBytes();
        	driveContents.c().write(data);
        } catch (IOException e) {
            Log.e("MainActivity",
                    "IOException while reading from driveContents output stream", e);
        }

        return new DriveCreateParams(this, changeSet, driveContents);
	}
	
    /**
     * Report the status of the save operation.
     */
    protected void reportSaveStatus(com.google.android.gms.common.api.Status status) {
        // When status.b().e() is false, the error key is shown; otherwise the saved key is shown.
        if (!status.b().e()) {
            drive.showMessage("msg_errsaving");
        } else {
            drive.showMessage("R.string.msg_saved");
        }
    }
}
