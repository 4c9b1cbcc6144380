/*
 * Runnable that hides the progress indicator, shows dialog 1 when showRetry is set or dialog 0
 * otherwise, then enables the check button again.
 */
package com.mellezo;

class ViewLicenseDialogRunnable implements Runnable {
	final ViewLicense owner;
	final boolean showRetry;

	ViewLicenseDialogRunnable(ViewLicense dependent, boolean showRetryDialog) {
		owner = dependent;
		showRetry = showRetryDialog;
	}

	public void run() {
		owner.setProgressBarIndeterminateVisibility(false);
		owner.showDialog(showRetry ? 1 : 0);
		owner.checkButton.setEnabled(true);	
	}

}
