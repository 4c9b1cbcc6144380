// Stand-in for com.google.android.vending.licensing.LicenseCheckerCallback (Play licensing library LVL, obfuscated as m).
package com.google.android.a.a;

public interface m {
	/** allow. */
	void a(int reason);

	/** dontAllow. */
	void b(int reason);

	/** applicationError. */
	void c(int errorCode);
}
