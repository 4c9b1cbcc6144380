/*
 * Handles the restart dialog's positive button: it clears restart state through the shared helper,
 * then brings the main list activity back to the front.
 */
package com.britenex.mellezo.trial;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mellezo.ListTop;
import com.britenex.share.RestartHelper;

final class RestartClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	
	RestartClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new RestartHelper(activity).clear(false);

        //close the activities above the main activity and bring it back to front
        Intent i = new Intent(activity.getBaseContext(), ListTop.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);	
	}
}
