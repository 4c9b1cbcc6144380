// Stand-in for com.google.android.gms.drive.DriveContents (Google Play services, obfuscated as j).
package com.google.android.gms.drive;

import java.io.OutputStream;

import com.google.android.gms.common.api.Status;

public interface j {
	/** getOutputStream. */
	OutputStream c();

	/** commit. */
	com.google.android.gms.common.api.t<Status> a(com.google.android.gms.common.api.n client, w changeSet);
}
