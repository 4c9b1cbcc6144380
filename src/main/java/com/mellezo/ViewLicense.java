/*
 * Shows a license status screen that starts a check as soon as it is created and lets the user
 * start another one with a button. The checker is built from a policy seeded with the salt, the
 * package name and the device's ANDROID_ID, and it reports through ViewLicenseCheckerCallback.
 * displayResult and displayDialog hand their work to a Handler created on the main thread, so
 * callers on other threads can still update the views.
 */
package com.mellezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.a.a.a_2;
import com.google.android.a.a.i;
import com.google.android.a.a.m;
import com.google.android.a.a.t;

public class ViewLicense extends Activity {
	private static final byte[] salt = new byte[]{1, 2, 3, 4, 5,
		6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
	private Handler handler;
	TextView statusText;
	Button checkButton;
	private m resultListener;
	private i licenseChecker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up Views
		setContentView(R.layout.view_license);
		statusText = (TextView) findViewById(R.id.status_text);
		checkButton = (Button) findViewById(R.id.check_license_button);
		checkButton.setOnClickListener(new ViewLicenseCheckButtonListener(this));

		handler = new Handler();

		// Construct the LicenseChecker with a policy.
		String deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		resultListener = new ViewLicenseCheckerCallback(this);
		licenseChecker = new i(this,
				new t(this, new a_2(
					salt, getPackageName(), deviceId)),
				"YOUR_BASE64_PUBLIC_KEY");
		// Initiate a check.
		checkLicense();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 selects the retry wording and button; any other id gives the purchase version. Both
		// versions offer Quit.
		final boolean bRetry = id == 1;
		return new AlertDialog.Builder(this)
			.setTitle(R.string.unlicensed_dialog_title)
			.setMessage(
				bRetry ? R.string.unlicensed_dialog_retry_body
					: R.string.unlicensed_dialog_body)
			.setPositiveButton(
				bRetry ? R.string.retry_button : R.string.buy_button,
				new ViewLicenseDialogClickListener(this, bRetry))
			.setNegativeButton(R.string.quit_button, new ViewLicenseFinishListener(this))
			.create();
	}

	final void checkLicense() {
		// Disables the button and shows indeterminate progress before the listener is handed to
		// licenseChecker.
		checkButton.setEnabled(false);
		setProgressBarIndeterminateVisibility(true);
		statusText.setText(getPackageName() + "\n" + getString(R.string.checking_license));
		licenseChecker.a(resultListener);
	}

	void displayResult(String text) {
		// Posting runs the update on the thread that created handler in onCreate, whichever thread
		// calls this.
		handler.post(new ViewLicenseResultRunnable(this, text));
	}

	void displayDialog(boolean checking) {
		handler.post(new ViewLicenseDialogRunnable(this, checking));
	}

	String interpretLicenseError(int i1) {
		// Maps three result codes to names; any other value gives UNKNOWN.
		String id1 = "UNKNOWN";
		if (i1 == 256)
			id1 = "LICENSED";
		else if (i1 == 561)
			id1 = "NOT_LICENSED";
		else if (i1 == 291)
			id1 = "RETRY";
		return id1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		licenseChecker.a();
	}
}
