// Stand-in for com.google.android.gms.drive.DriveFile (Google Play services, obfuscated as k): opening and updating
// always fail, as the client never connects.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public class k {
	private final DriveId id;

	k(DriveId id) {
		this.id = id;
	}

	/** DriveFile.DownloadProgressListener. */
	public interface DownloadProgressListener {
	}

	/** getDriveId. */
	public DriveId a() {
		return id;
	}

	/** open. */
	public com.google.android.gms.common.api.t<h> a(com.google.android.gms.common.api.n client, int mode,
			DownloadProgressListener listener) {
		return new com.google.android.gms.common.api.t<h>(new h(new Status(Status.API_NOT_CONNECTED)));
	}

	/** updateMetadata. */
	public com.google.android.gms.common.api.t<q> a(com.google.android.gms.common.api.n client, w changeSet) {
		return new com.google.android.gms.common.api.t<q>(new q(new Status(Status.API_NOT_CONNECTED)));
	}
}
