// Stand-in for com.google.android.gms.drive.DriveId (Google Play services).
package com.google.android.gms.drive;

public class DriveId {
	private final String resourceId;

	DriveId(String resourceId) {
		this.resourceId = resourceId;
	}

	/** getResourceId. */
	public String a() {
		return resourceId;
	}
}
