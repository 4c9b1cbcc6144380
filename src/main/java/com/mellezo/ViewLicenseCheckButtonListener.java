/*
 * Starts a license check on the owning ViewLicense screen whenever the attached button is clicked.
 */
package com.mellezo;

import android.view.View;

class ViewLicenseCheckButtonListener implements View.OnClickListener{
	final ViewLicense owner;
	
	ViewLicenseCheckButtonListener(ViewLicense dependent) {
		owner = dependent;
	}
	@Override
	public void onClick(View v) {
		// Preform license check
		owner.checkLicense();
	}

}
