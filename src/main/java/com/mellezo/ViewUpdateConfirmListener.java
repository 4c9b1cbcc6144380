/*
 * Starts the update on the owning ViewUpdate screen when the dialog button is pressed.
 */
package com.mellezo;

import android.content.DialogInterface;

class ViewUpdateConfirmListener implements DialogInterface.OnClickListener {
	final ViewUpdate owner;

	ViewUpdateConfirmListener(ViewUpdate dependent) {
		owner = dependent;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.startUpdate();
	}

}
