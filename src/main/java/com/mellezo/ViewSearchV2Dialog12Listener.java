/*
 * Shows the owner's dialog 12 when the attached view is clicked.
 */
package com.mellezo;

import android.view.View;

class ViewSearchV2Dialog12Listener implements View.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2Dialog12Listener(ViewSearchV2 dependent) {
		owner = dependent;
	}

	public void onClick(View v) {
		owner.showDialog(12);		
	}

}
