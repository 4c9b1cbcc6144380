/*
 * Positive-button listener for the regenerate confirmation that shows a progress dialog and starts
 * a RegenThread, so the work runs off the UI thread.
 */
package com.britenex.share.mod.pref;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.britenex.share.R;

class RegenConfirmListener implements DialogInterface.OnClickListener {
	final ThumbnailPrefActivity activity;

	RegenConfirmListener(final ThumbnailPrefActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String pleaseWaitMsg = activity.getString(R.string.share_loading);
		// The dialog is indeterminate and cancelable; it is stored on the activity so RegenHandler
		// can dismiss it when message 1 arrives.
		activity.progressDialog = ProgressDialog.show(activity, null, pleaseWaitMsg, true, true);
		
		//regenerate in the background
		new RegenThread(this).start();
	}
}//RegenConfirmListener
