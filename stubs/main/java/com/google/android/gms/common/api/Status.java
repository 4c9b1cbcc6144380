// Stand-in for com.google.android.gms.common.api.Status (Google Play services).
package com.google.android.gms.common.api;

public final class Status {
	/** CommonStatusCodes.API_NOT_CONNECTED. */
	public static final int API_NOT_CONNECTED = 17;

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	/** getStatus. */
	public Status b() {
		return this;
	}

	/** isSuccess. */
	public boolean e() {
		return statusCode <= 0;
	}
}
