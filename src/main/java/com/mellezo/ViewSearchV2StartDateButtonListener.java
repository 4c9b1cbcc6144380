/*
 * Opens the start date picker on the owning search screen when the button is clicked.
 */
package com.mellezo;

import android.view.View;

class ViewSearchV2StartDateButtonListener implements View.OnClickListener {
	final ViewSearchV2 owner;

	ViewSearchV2StartDateButtonListener(ViewSearchV2 dependent) {
		owner = dependent;
	}
	
	public void onClick(View v) {
		owner.showStartDatePicker();
	}

}
