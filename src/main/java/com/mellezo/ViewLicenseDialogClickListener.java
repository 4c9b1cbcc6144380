/*
 * Handles a button of ViewLicense's licence dialog: with retry set it runs the licence check
 * again; otherwise it opens the app's store page, built from the package name.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ViewLicenseDialogClickListener implements DialogInterface.OnClickListener {
	final ViewLicense owner;
	final boolean retry;

	ViewLicenseDialogClickListener(ViewLicense dependent, boolean bRetry) {
		owner = dependent;
		retry = bRetry;
	}

	public void onClick(DialogInterface dialog, int which) {
		// retry is fixed when the listener is built, so each button gets its own instance.
		if (retry) {
			// Check the licence again
			owner.checkLicense();
		} else {
			// Open the market page of the app
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://market.android.com/details?id=" + owner.getPackageName()));
			owner.startActivity(marketIntent);
		}
	}
}
