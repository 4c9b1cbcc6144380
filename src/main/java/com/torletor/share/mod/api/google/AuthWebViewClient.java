/*
 * Watches the authorization WebView's navigation and hands the loaded uri back to the activity
 * when a page on host localhost starts loading.
 */
package com.torletor.share.mod.api.google;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.britenex.share.ShareApplication;

class AuthWebViewClient extends WebViewClient
{
	final AuthActivityGoogle2 activity;
	
	AuthWebViewClient(AuthActivityGoogle2 context)
	{
		super();
		activity = context;
		
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{			
		if (ShareApplication.debugMode) Log.e("AuthActivityGoogle2", "onPageStarted: " + url);

		final Uri uri = Uri.parse(url);
		if (uri != null)
		{
			final String authority = uri.getHost();
			if (authority != null &&
					authority.equals("localhost") &&
					activity.firstLoad)
			{
				// firstLoad is cleared before fetching so a repeated localhost load cannot start a
				// second fetch. The view is then stopped and hidden.
				activity.firstLoad = false;
				activity.fetchAccessToken(uri);
				view.stopLoading();
				view.setVisibility(View.INVISIBLE);
				return;
			}
		}
		
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		if (ShareApplication.debugMode) Log.e("AuthActivityGoogle2", "onPageFinished : " + url);
	}
}
