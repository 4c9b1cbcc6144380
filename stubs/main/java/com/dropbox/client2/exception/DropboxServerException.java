// Stand-in for the Dropbox Core API v1 Android SDK (com.dropbox.client2, dropbox-android-sdk 1.x): Dropbox cannot be
// reached from here, so the session is never linked and every API call throws DropboxUnlinkedException.
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {

	public static final int _304_NOT_MODIFIED = 304;
	public static final int _401_UNAUTHORIZED = 401;
	public static final int _403_FORBIDDEN = 403;
	public static final int _404_NOT_FOUND = 404;
	public static final int _406_NOT_ACCEPTABLE = 406;
	public static final int _415_UNSUPPORTED_MEDIA = 415;
	public static final int _507_INSUFFICIENT_STORAGE = 507;

	public int error;
	public Error body;

	public DropboxServerException(int error, String message) {
		super(message);
		this.error = error;
		this.body = new Error();
		this.body.error = message;
	}

	/** Error body of a server response. */
	public static class Error {
		public String error;
		public String userError;
	}
}
