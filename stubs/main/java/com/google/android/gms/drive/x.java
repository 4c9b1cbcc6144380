// Stand-in for com.google.android.gms.drive.MetadataChangeSet.Builder (Google Play services, obfuscated as x).
package com.google.android.gms.drive;

public class x {
	private String mimeType;
	private String title;

	/** setMimeType. */
	public x a(String mimeType) {
		this.mimeType = mimeType;
		return this;
	}

	/** setTitle. */
	public x b(String title) {
		this.title = title;
		return this;
	}

	/** build. */
	public w a() {
		return new w(mimeType, title);
	}
}
