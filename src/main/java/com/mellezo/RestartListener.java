package com.mellezo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.britenex.share.RestartHelper;

class RestartListener implements DialogInterface.OnClickListener {
	
	final Activity owner;
	
	RestartListener(Activity owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Runs before the home screen is brought back, so that screen starts after the clear.
		new RestartHelper(owner).clear(false);

		// close the screens above the home screen and bring it back with the restored data
		Intent intent = new Intent(owner.getBaseContext(), ListTop.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.startActivity(intent);
	}
	
}
