package com.torletor.share.mod.api.google;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebView;

/**
 * Google sign-in: Google's sign-in page in a WebView. Its redirect to localhost
 * (AuthWebViewClient) hands the authorization code to TokenFetchThread;
 * AuthResultHandler reports the result and closes the screen.
 */
public class AuthActivityGoogle2 extends Activity {

	/**
	 * The same value goes into the sign-in URL built in onCreate.
	 */
	static final String REDIRECT_URI = "http://localhost";

	ProgressDialog progressDialog;
	int retryCount = 0;
	String code = "";
	GoogleOAuth authHelper;
	Handler handler;
	boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setTitle("Google sign-in");

		authHelper = new GoogleOAuth(this);
		handler = new AuthResultHandler(this);

		WebView webView = new WebView(this);
		// Google's sign-in page needs JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.setWebChromeClient(new AuthChromeClient(this));
		setContentView(webView);
		webView.loadUrl(authHelper.getSignInUrl(REDIRECT_URI));
	}

	/** Reads the result of the sign-in redirect in the background. */
	void fetchAccessToken(Uri uri) {
		// Not cancelable, so it stays up until the background thread reports.
		progressDialog = ProgressDialog.show(this, null, "Loading...", true, false);
		new TokenFetchThread(this, uri).start();
	}
}
