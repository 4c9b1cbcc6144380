package com.mellezo.data;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the host installs it for each test: Robolectric reports the package as installed at
 * time 0, so the install time is set to now before MyApp starts, as Android's installer does.
 * The two-week trial then counts from the test's start (see robolectric.properties).
 * Amazon's service is not reached from the tests' host: every site of the product lookup points at
 * a name that never resolves, so an uncached lookup ends in the app's network-error path.
 */
public class TestMyApp extends MyApp {
	@Override
	public void onCreate() {
		// This must come before super.onCreate, so MyApp sees now rather than 0 as the install
		// time.
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).firstInstallTime = System.currentTimeMillis();
		// "invalid" is a reserved top-level name, so every lookup fails at name resolution.
		java.util.Arrays.fill(com.britenex.share.mod.api.amazon.AmazonProductApi.domainSuffixes, "invalid");
		super.onCreate();
	}
}
