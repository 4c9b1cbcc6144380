package com.mellezo;

import android.util.Log;

import com.mellezo.data.MyApp;
import com.google.android.a.a.m;

/**
 * Receives license check results and reports them on the ViewLicense screen.
 */
class ViewLicenseCheckerCallback implements m {
	final ViewLicense owner;

	ViewLicenseCheckerCallback(ViewLicense dependent) {
		owner = dependent;
	}
	
	@Override
	public void a(int reason) {
		// Show debug information
		if (MyApp.debugMode) Log.e("ViewLicense", "MyLicenseCheckerCallback:allow: " + owner.interpretLicenseError(reason));
		// The UI is only touched while the activity is not finishing.
		if (!owner.isFinishing()) {
			owner.displayResult(owner.getString(R.string.allow));
		}
	}
	
	@Override
	public void b(int reason) {
		// Show debug information
		if (MyApp.debugMode) Log.e("ViewLicense", "MyLicenseCheckerCallback:dontAllow: " + owner.interpretLicenseError(reason));
		if (!owner.isFinishing()) {
			// Don't update UI if Activity is finishing.
			owner.displayResult(owner.getString(R.string.dont_allow));
			// Show the dialog, the retry variant when reason is 291
			owner.displayDialog(reason == 291);
		}
	}

	@Override
	public void c(int errorCode) {
		// Show debug information
		if (MyApp.debugMode) Log.e("ViewLicense", "MyLicenseCheckerCallback:applicationError:errorCode " + errorCode);
		if (!owner.isFinishing()) {
			// Don't update UI if Activity is finishing.
			String result = String.format(owner.getString(R.string.application_error), errorCode);
			owner.displayResult(result);
		}
	}
}
