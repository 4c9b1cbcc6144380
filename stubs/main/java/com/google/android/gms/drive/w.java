// Stand-in for com.google.android.gms.drive.MetadataChangeSet (Google Play services, obfuscated as w).
package com.google.android.gms.drive;

public class w {
	final String mimeType;
	final String title;

	w(String mimeType, String title) {
		this.mimeType = mimeType;
		this.title = title;
	}
}
