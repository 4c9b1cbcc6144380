/*
 * Shows the owner's dialog 7 when the attached view is clicked.
 */
package com.mellezo;

import android.view.View;

class ViewUpdateDialog7Listener implements View.OnClickListener {
	final ViewUpdate owner;

	ViewUpdateDialog7Listener(ViewUpdate dependent) {
		owner = dependent;
	}
	
	public void onClick(View v) {
		owner.showDialog(7);
	}
}
