/*
 * Handles message codes sent by the backup worker threads on the handler's thread. Code 0 shows
 * pendingMessage in the progress dialog, and codes 1 and 2 refresh the Dropbox UI. Codes 3 to 6
 * each close the progress dialog, then show a result dialog or a toast.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BackupMessageHandler extends Handler {
	
	final PrefBackupDrbx owner;
	
	BackupMessageHandler(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				owner.progressDialog.setMessage(owner.pendingMessage);
				break;
				
			case 1:
			case 2:
				owner.updateDropboxUi();
				break;
									
			case 5:
				owner.progressDialog.dismiss();
				owner.showDialog(10);
				break;
				
			case 6:
				owner.progressDialog.dismiss();
				owner.showDialog(20);
				break;
				
			case 4:
				owner.progressDialog.dismiss();
				Toast.makeText(owner, owner.pendingMessage, Toast.LENGTH_LONG).show();
				owner.refreshBackupInfo();
				break;
				
			case 3:
				owner.progressDialog.dismiss();
				// Once the owner is destroyed, no restore result dialog is shown; an errorCode
				// above 0 marks a failure.
				if (owner.isDestroyed != true) {
					if (owner.errorCode > 0) {
						owner.dialogBuilder.log("Restore failed\n");
						owner.showDialog(21);
					} else {
						owner.dialogBuilder.log("Restore completed\n");
						owner.showDialog(22);
					}
				}
				break;									
		}
	}
	
}
