// Stand-in for com.google.android.gms.drive.DriveApi.MetadataBufferResult (Google Play services, obfuscated as i).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public class i {
	private final Status status;

	i(Status status) {
		this.status = status;
	}

	/** getStatus. */
	public Status b() {
		return status;
	}

	/** getMetadataBuffer: empty, as no request succeeds. */
	public u c() {
		return new u();
	}
}
