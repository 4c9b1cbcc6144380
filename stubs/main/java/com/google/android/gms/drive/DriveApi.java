// Stand-in for com.google.android.gms.drive.DriveApi (Google Play services). Google Drive cannot be reached from here and
// the client never connects: every request ends with a failed Status, activity builders refuse like an unconnected client.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public class DriveApi {

	DriveApi() {
	}

	/** newDriveContents. */
	public com.google.android.gms.common.api.t<h> a(com.google.android.gms.common.api.n client) {
		return new com.google.android.gms.common.api.t<h>(new h(new Status(Status.API_NOT_CONNECTED)));
	}

	/** getFile. */
	public k a(com.google.android.gms.common.api.n client, DriveId id) {
		return new k(id);
	}

	/** getFolder. */
	public DriveFolder b(com.google.android.gms.common.api.n client, DriveId id) {
		return new DriveFolder();
	}

	/** newCreateFileActivityBuilder. */
	public CreateFileActivityBuilder b() {
		return new CreateFileActivityBuilder();
	}

	/** newOpenFileActivityBuilder. */
	public OpenFileActivityBuilder a() {
		return new OpenFileActivityBuilder();
	}
}
