/*
 * Dialog button listener that closes the owning ViewLicense activity, whichever button was
 * pressed.
 */
package com.mellezo;

import android.content.DialogInterface;

class ViewLicenseFinishListener implements DialogInterface.OnClickListener {
	final ViewLicense owner;
	
	ViewLicenseFinishListener(ViewLicense dependent) {
		owner = dependent;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
