/*
 * Brings PrefBackupLocal11's background work back to the thread that created this handler, by
 * message code. 0 puts pendingMessage into the progress dialog, 1 ends a backup with a toast and a
 * list refresh, and 2 ends a restore, logs the outcome and opens dialog 2 on failure or dialog 3
 * on success.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LocalBackupHandler extends Handler {

	final PrefBackupLocal11 host;

	LocalBackupHandler(PrefBackupLocal11 host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (host.progressDialog != null) host.progressDialog.setMessage(host.pendingMessage);
				break;

			case 1: // backup finished
				host.progressDialog.dismiss();
				String message = host.resultMessage.length() > 0 ? host.resultMessage
						: host.backupHelper.resultCode + ". " + host.backupHelper.resultMessage;
				Toast.makeText(host, message, Toast.LENGTH_LONG).show();
				host.refreshList();
				break;

			case 2: // restore finished
				host.progressDialog.dismiss();
				if (host.errorCode > 0) {
					host.logger.log("Restore failed. " + host.errorCode + ". " + host.errorMessage + "\n");
				} else {
					host.logger.log("Restore completed\n");
				}
				// Skipped while the activity is finishing; dialog 2 is removed first so it shows
				// the new error.
				if (!host.isFinishing()) {
					host.removeDialog(2);
					host.showDialog(host.errorCode > 0 ? 2 : 3);
				}
				break;
		}
	}
}
