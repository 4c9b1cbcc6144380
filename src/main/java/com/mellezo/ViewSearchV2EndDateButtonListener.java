/*
 * Opens the end date picker on the owning search screen when the button is clicked.
 */
package com.mellezo;

import android.view.View;

class ViewSearchV2EndDateButtonListener implements View.OnClickListener{
	final ViewSearchV2 owner;

	ViewSearchV2EndDateButtonListener(ViewSearchV2 dependent) {
		owner = dependent;
	}
	
	public void onClick(View v) {
		owner.showEndDatePicker();
	}

}
