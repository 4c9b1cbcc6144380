/*
 * Handler that, on message 1 from RegenThread, dismisses the activity's progress dialog and toasts
 * the activity's thumbCount; other message codes are ignored.
 */
package com.britenex.share.mod.pref;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RegenHandler extends Handler {
	final ThumbnailPrefActivity activity;
	
	RegenHandler(final ThumbnailPrefActivity parent) {
		activity = parent;
	}
	
	@Override
    public void handleMessage(final Message msg) {
        // The handler is built during activity construction, so it runs on that thread's looper,
        // normally the UI thread, where dialog and toast calls belong.
        switch (msg.what) {
            case 1: //finished regenerating
            	activity.progressDialog.dismiss();
            	final String finishedString =  activity.thumbCount + " thumbnails regenerated,";
            	Toast.makeText(activity, finishedString, Toast.LENGTH_LONG).show();
            	break;
            default:
        }
    }
}//RegenHandler
