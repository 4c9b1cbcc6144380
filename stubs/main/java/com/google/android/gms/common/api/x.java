// Stand-in for com.google.android.gms.common.api.ResultCallback (Google Play services, obfuscated as x).
package com.google.android.gms.common.api;

public interface x<R> {
	/** onResult. */
	void a(R result);
}
