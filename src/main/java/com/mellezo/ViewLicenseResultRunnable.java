/*
 * Runnable that puts the package name and the result message on two lines of the status text, then
 * hides the progress indicator and enables the check button again.
 */
package com.mellezo;

class ViewLicenseResultRunnable implements Runnable {
	final ViewLicense owner;
	final String text;
	
	ViewLicenseResultRunnable(ViewLicense dependent, String resultMsg) {
		owner = dependent;
		text = resultMsg;
	}

	public void run() {
		owner.statusText.setText(owner.getPackageName() + "\n" + text);
		owner.setProgressBarIndeterminateVisibility(false);
		owner.checkButton.setEnabled(true);
	}
}
