/*
 * Shows the owner's dialog 13 when the attached view is clicked.
 */
package com.mellezo;

import android.view.View;

class ViewSearchV2Dialog13Listener implements View.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2Dialog13Listener(ViewSearchV2 dependent) {
		owner = dependent;
	}

	public void onClick(View v) {
		owner.showDialog(13);
	}

}
