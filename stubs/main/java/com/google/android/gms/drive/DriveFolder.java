// Stand-in for com.google.android.gms.drive.DriveFolder (Google Play services): creating a file always fails.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public class DriveFolder {

	DriveFolder() {
	}

	/** createFile. */
	public com.google.android.gms.common.api.t<n> a(com.google.android.gms.common.api.n client, w changeSet, j contents) {
		return new com.google.android.gms.common.api.t<n>(new n(new Status(Status.API_NOT_CONNECTED)));
	}
}
