// Stand-in for com.google.android.gms.drive.DriveFolder.DriveFileResult (Google Play services, obfuscated as n).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public class n {
	private final Status status;

	n(Status status) {
		this.status = status;
	}

	/** getStatus. */
	public Status b() {
		return status;
	}

	/** getDriveFile: none, as no request succeeds. */
	public k a() {
		return null;
	}
}
