package com.mellezo;

import android.view.View;

/**
 * Click handler that calls showDatePickerF on the owning ViewUpdate.
 */
class ViewUpdateButtonOneListener implements View.OnClickListener {
	final ViewUpdate owner;

	ViewUpdateButtonOneListener(ViewUpdate dependent) {
		owner = dependent;
	}
	
	public void onClick(View v) {
		// Edit button pressed for start date
		owner.showDatePickerF();
	}

}
