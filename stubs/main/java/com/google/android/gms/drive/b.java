// Stand-in for com.google.android.gms.drive.Drive (Google Play services, obfuscated as b): h = Drive.DriveApi.
package com.google.android.gms.drive;

public final class b {
	public static final DriveApi h = new DriveApi();

	private b() {
	}
}
