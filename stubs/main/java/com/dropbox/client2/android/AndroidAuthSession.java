// Stand-in for the Dropbox Core API v1 Android SDK (com.dropbox.client2, dropbox-android-sdk 1.x): Dropbox cannot be
// reached from here, so the session is never linked and every API call throws DropboxUnlinkedException.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

/** Never linked: stored tokens are ignored and startAuthentication opens nothing. */
public class AndroidAuthSession implements Session {

	private final AppKeyPair appKeyPair;
	private final AccessType accessType;

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
		this.appKeyPair = appKeyPair;
		this.accessType = type;
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
		// The token pair is dropped, so isLinked stays false; the SDK's session would be linked by
		// it.
		this(appKeyPair, type);
	}

	public AppKeyPair getAppKeyPair() {
		return appKeyPair;
	}

	public AccessType getAccessType() {
		return accessType;
	}

	@Override
	public boolean isLinked() {
		return false;
	}

	@Override
	public void unlink() {
	}

	@Override
	public AccessTokenPair getAccessTokenPair() {
		return null;
	}

	/** The Dropbox sign-in page cannot be reached: nothing is started. */
	public void startAuthentication(Context context) {
	}

	public boolean authenticationSuccessful() {
		return false;
	}

	public String finishAuthentication() throws IllegalStateException {
		throw new IllegalStateException("Not authenticated");
	}
}
