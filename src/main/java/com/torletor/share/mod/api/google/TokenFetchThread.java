/*
 * Completes authorization on a background thread. It checks the state and code query parameters of
 * the returned uri and exchanges the code through the activity's authHelper. It stores the outcome
 * in the activity's retryCount and code fields, then signals the activity's handler with message
 * 0.
 */
package com.torletor.share.mod.api.google;

import android.net.Uri;
import android.util.Log;

import com.britenex.share.ShareApplication;

class TokenFetchThread extends Thread
{ 		
	final AuthActivityGoogle2 activity;
	final Uri uri;
	TokenFetchThread(AuthActivityGoogle2 context, Uri uri2)
	{
		super();
		activity = context;
		uri = uri2;
	}

	@Override
	public void run()
	{	
		activity.retryCount = 999;
		activity.code = "Unknown";
		
		final String state = uri.getQueryParameter("state");
		final String code = uri.getQueryParameter("code");

		if (ShareApplication.debugMode)Log.e("AuthActivityGoogle2", "getToken. " + state + ", " + (code != null ? "[redacted]" : null));
		// A missing or mismatched state, or an absent or empty code, skips the exchange and
		// records 399 with the uri's error and error_description parameters. Either parameter may
		// be null and then appears as null in the text.
		if (state == null ||
				!state.equals(activity.authHelper.state) ||
				code == null || code.equals("") )
		{
			activity.retryCount = 399;
			final String cod = uri.getQueryParameter("error");
			final String msg = uri.getQueryParameter("error_description");
			activity.code = cod+"\n"+msg;
		}
		else
		{
			activity.authHelper.fetchToken(code);

			activity.retryCount = activity.authHelper.errorCode;
			activity.code = activity.authHelper.errorMessage;
		}

		// Sent last so the handler reads retryCount and code only after they are set.
		activity.handler.sendEmptyMessage(0);

	}
}
