package com.mellezo;

import android.view.View;

/**
 * Click handler that calls showDatePickerT on the owning ViewUpdate.
 */
class ViewUpdateButtonTwoListener implements View.OnClickListener {
	final ViewUpdate owner;

	ViewUpdateButtonTwoListener(ViewUpdate dependent) {
		owner = dependent;
	}
	
	public void onClick(View v) {
		// Edit button pressed for end date
    	owner.showDatePickerT();
	}
}
