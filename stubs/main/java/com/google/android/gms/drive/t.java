// Stand-in for com.google.android.gms.drive.Metadata (Google Play services, obfuscated as t).
package com.google.android.gms.drive;

public abstract class t {
	/** getDriveId. */
	public abstract DriveId a();

	/** getTitle. */
	public abstract String c();

	/** isFolder. */
	public abstract boolean d();
}
