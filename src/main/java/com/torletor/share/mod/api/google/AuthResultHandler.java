/*
 * Reports the end of an authorization attempt on the handler's thread. It dismisses the activity's
 * progress dialog and, for message 0, shows a toast and closes the activity.
 */
package com.torletor.share.mod.api.google;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AuthResultHandler extends Handler
{
	final AuthActivityGoogle2 activity;
	
	AuthResultHandler(AuthActivityGoogle2 context)
	{
		activity = context;
		
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.progressDialog.dismiss();
		
		switch (msg.what)
		{
			case 0:
				// A retryCount of 0 means success; any other value is shown with the stored code
				// text.
				final String status = (activity.retryCount != 0 ?
						("Error. "+activity.retryCount+"\n"+activity.code) : 
						"Link established to Google");
		      Toast.makeText(activity, status, Toast.LENGTH_LONG).show();
		      activity.finish();
		      break;
		}
	}
}
