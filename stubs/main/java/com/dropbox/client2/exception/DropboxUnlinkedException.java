// Stand-in for the Dropbox Core API v1 Android SDK (com.dropbox.client2, dropbox-android-sdk 1.x): Dropbox cannot be
// reached from here, so the session is never linked and every API call throws DropboxUnlinkedException.
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {
	public DropboxUnlinkedException() {
	}

	public DropboxUnlinkedException(String message) {
		super(message);
	}
}
