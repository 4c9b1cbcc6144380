/*
 * Fills the shared trial-info fields for the demo build. It then chooses the valid or the expired
 * message set by comparing the current time with the computed expiration time.
 */
package com.britenex.mellezo.trial;

import android.app.Activity;
import android.text.format.DateFormat;

import com.mellezo.R;
import com.britenex.share.mod.trial.TrialInfo;

public class TrialStatus extends TrialInfo {

	public TrialStatus(Activity activity) {
		super(activity);

		// Marks this info as not being the full version, alongside the display name, package and
		// icon.
		this.fullVersion = false;
		this.appName = "Barcode Express";
		this.packageName = "com.britenex.mellezo";
		this.iconResId = R.drawable.mellezo_icon96;

		// The expiration must be computed before the branch below. The comparison is inclusive, so
		// the exact expiration millisecond still counts as valid.
		expirationTime = computeExpirationTime();
		
		if (System.currentTimeMillis() <= expirationTime) {
			//trial valid
			this.message = "This is two weeks trial version.  If you like it, please support us by purchasing Pro version.  Expiration: " +
					DateFormat.getLongDateFormat(activity).format(expirationTime);
			
			// The HTML variant repeats the plain message with markup: the expiration date in bold
			// green and a help link, with the date in the activity's long date format.
			this.htmlMessage = "This is two weeks trial version.  If you like it, please support us by purchasing Pro version." +
					"<br><br><font color='#336600'><b>Expiration<br>" +
					DateFormat.getLongDateFormat(activity).format(expirationTime) + "</b></font><br><br>" +
					"If you want to transfer your data from Demo to Pro version, please check <br><a href='http://docs.example/help/how-to-transfer-data-from-demo-to-pro'>this documentation</a>";
			
		} else {
			//trial expired
			this.message = "This trial version is expired.  If you like it, please support us by purchasing Pro version.  Expired: " +
					DateFormat.getLongDateFormat(activity).format(expirationTime);
			
			// Same layout as the valid case, but the expiration date is shown in dark red.
			this.htmlMessage = "This trial version is expired.  If you like it, please support us by purchasing Pro version." +
					"<br><br><font color='#780000'><b>Expiration<br>" +
					DateFormat.getLongDateFormat(activity).format(expirationTime) + "</b></font><br><br>" +
					"If you want to transfer your data from Demo to Pro version, please check <br><a href='http://docs.example/help/how-to-transfer-data-from-demo-to-pro'>this documentation</a>";			
		}
	}

}
