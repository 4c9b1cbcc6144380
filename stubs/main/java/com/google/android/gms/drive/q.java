// Stand-in for com.google.android.gms.drive.DriveResource.MetadataResult (Google Play services, obfuscated as q).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public class q {
	private final Status status;

	q(Status status) {
		this.status = status;
	}

	/** getStatus. */
	public Status b() {
		return status;
	}

	/** getMetadata: none, as no request succeeds. */
	public t a() {
		return null;
	}
}
