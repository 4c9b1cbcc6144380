// Stand-in for com.google.android.gms.drive.DriveApi.DriveContentsResult (Google Play services, obfuscated as h).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public class h {
	private final Status status;

	h(Status status) {
		this.status = status;
	}

	/** getStatus. */
	public Status b() {
		return status;
	}

	/** getDriveContents: none, as no request succeeds. */
	public j c() {
		return null;
	}
}
