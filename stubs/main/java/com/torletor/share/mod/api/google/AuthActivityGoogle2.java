// Stand-in for the torletor Google sign-in Activity (a WebView OAuth flow that redirects to localhost): Google's
// sign-in page cannot be reached from here, so the flow goes straight to the redirect with an error, which the
// app's own TokenFetchThread / AuthResultHandler report before the screen closes.
package com.torletor.share.mod.api.google;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

public class AuthActivityGoogle2 extends Activity {

	ProgressDialog progressDialog;
	int retryCount = 0;
	String code = "";
	GoogleOAuth authHelper;
	Handler handler;
	boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Google sign-in");

		authHelper = new GoogleOAuth(this);
		handler = new AuthResultHandler(this);

		if (firstLoad) {
			firstLoad = false;
			fetchAccessToken(Uri.parse("http://localhost/?state=" + authHelper.state
					+ "&error=unavailable&error_description=" + Uri.encode("Google sign-in cannot be reached")));
		}
	}

	/** Reads the result of the sign-in redirect in the background. */
	void fetchAccessToken(Uri uri) {
		progressDialog = ProgressDialog.show(this, null, "Loading...", true, false);
		new TokenFetchThread(this, uri).start();
	}
}
