/*
 * Forwards the WebView's page-load progress to the owning activity's window progress, multiplying
 * by 100 so the 0–100 scale fills the activity's 0–10000 range.
 */
package com.torletor.share.mod.api.google;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AuthChromeClient extends WebChromeClient
{
	final AuthActivityGoogle2 activity;
	
	AuthChromeClient (AuthActivityGoogle2 google2Activity)
	{
		activity = google2Activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress)
	{
		activity.setProgress(progress * 100);
	}

}
