/*
 * Handles progress messages for the update screen. What 0 copies statusMessage into the progress
 * dialog, and what 1 closes the dialog and shows a summary toast. Any other code is ignored.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ViewUpdateHandler extends Handler {
	final ViewUpdate owner;

	ViewUpdateHandler(ViewUpdate dependent) {
		owner = dependent;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Set dialog message
			owner.mDialog.setMessage(owner.statusMessage);
			break;
		case 1:
			// Dismiss the progress dialog
			owner.mDialog.dismiss();
			// Summarize the update process
			final String message = owner.errorCount > 0 ? owner.statusMessage :
				String.format("%d items updated", owner.mCounts);
			// With errorCount 0 and mCounts 5 the toast reads "5 items updated"; any error shows
			// statusMessage instead.
			Toast.makeText(owner, message, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
