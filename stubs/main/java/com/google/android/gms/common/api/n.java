// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services, obfuscated as n). Google's
// servers cannot be reached from here: this client never connects.
package com.google.android.gms.common.api;

import android.content.Context;

public class n {

	public n(Context context) {
	}

	/** connect: never succeeds. */
	public void connect() {
	}

	public void disconnect() {
	}

	public boolean isConnected() {
		return false;
	}
}
