package com.mellezo.data;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the host installs it for each test: Robolectric reports the package as installed at
 * time 0, so the install time is set to now before MyApp starts, as Android's installer does.
 * The two-week trial then counts from the test's start (see robolectric.properties).
 */
public class TestMyApp extends MyApp {
	@Override
	public void onCreate() {
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).firstInstallTime = System.currentTimeMillis();
		super.onCreate();
	}
}
