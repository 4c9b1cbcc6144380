/*
 * Shows the owner's dialog 8 when the attached view is clicked.
 */
package com.mellezo;

import android.view.View;

class ViewUpdateDialog8Listener implements View.OnClickListener {
	final ViewUpdate owner;
	
	ViewUpdateDialog8Listener(ViewUpdate dependent) {
		owner = dependent;
	}

	public void onClick(View v) {
		owner.showDialog(8);
	}

}
