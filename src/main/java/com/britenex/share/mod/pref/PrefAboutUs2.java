/*
 * Fills one text view with the app name, the version name and the package name, each on its own
 * line.
 */
package com.britenex.share.mod.pref;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.britenex.share.R;

/* About page: app name, version and package. */
public class PrefAboutUs2 extends android.support.v7.a.u {

	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shr_pref_text);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		setTitle("About");

		String version = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// A missing package or a null versionName leaves the version empty, showing "Version "
			// with nothing after it, rather than failing the screen.
			version = info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
		}

		((TextView) findViewById(R.id.tv_01)).setText(getString(R.string.app_name)
				+ "\nVersion " + version
				+ "\n" + getPackageName());
	}
}
