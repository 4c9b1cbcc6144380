// Stand-in for the torletor Google OAuth client (sign-in, refresh and access tokens): Google cannot be reached
// from here, so the account is never signed in (hasRefreshToken false) and every token request fails.
package com.torletor.share.mod.api.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class GoogleOAuth {

	public static final int ERROR_NOT_SIGNED_IN = 401;
	public static final int ERROR_NETWORK = 997;

	private final Context context;

	public boolean hasRefreshToken = false;
	public String newAccessToken = "";
	public int resultCode = 0;
	public String resultMessage = "";

	// authorization-code flow (AuthActivityGoogle2)
	public String state = "";
	public int errorCode = 0;
	public String errorMessage = "";

	public GoogleOAuth(Context context) {
		this.context = context;
		state = "st" + System.currentTimeMillis();
	}

	/** Google's sign-in page, which redirects to redirectUri with this state and the authorization code. */
	public String getSignInUrl(String redirectUri) {
		return "https://accounts.google.com/o/oauth2/auth?response_type=code&redirect_uri="
				+ android.net.Uri.encode(redirectUri) + "&state=" + state;
	}

	/** No stored refresh token can be used: never signed in. */
	public void loadRefreshToken() {
		hasRefreshToken = false;
	}

	/** Tells the user that the Google account is not linked. */
	public void showSignInInfo() {
		String msg = "Not signed in to Google. Link your Google account in Accounts first.";
		if (context instanceof Activity) {
			new AlertDialog.Builder(context)
				.setTitle("Google account")
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok, null)
				.show();
		} else {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	/** No refresh token: no access token. */
	public void refreshStoredToken() {
		newAccessToken = "";
		resultCode = ERROR_NOT_SIGNED_IN;
		resultMessage = "Not signed in to Google";
	}

	/** Exchanging an authorization code needs Google's token server, which cannot be reached. */
	public void fetchToken(String code) {
		errorCode = ERROR_NETWORK;
		errorMessage = "Google cannot be reached";
	}
}
