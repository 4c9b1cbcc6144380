// Stand-in for com.google.android.gms.drive.OpenFileActivityBuilder (Google Play services).
package com.google.android.gms.drive;

import android.content.IntentSender;

public class OpenFileActivityBuilder {

	OpenFileActivityBuilder() {
	}

	/** setMimeType. */
	public OpenFileActivityBuilder a(String[] mimeTypes) {
		return this;
	}

	/** build: the client never connects, so this refuses as Play services does for an unconnected client. */
	public IntentSender a(com.google.android.gms.common.api.n client) {
		throw new IllegalStateException("Client must be connected");
	}
}
