package com.mellezo;

import android.content.DialogInterface;

class ViewUpdateChoiceListener implements DialogInterface.OnClickListener {
	final ViewUpdate owner;

	ViewUpdateChoiceListener(ViewUpdate dependent) {
		owner = dependent;
	}
	
	/**
	 * refreshSelectionViews must run after mSelectType is set so the views follow the new choice.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Change the options depending on the user selection
		owner.mSelectType = which;
		// Update theview according to the new selections
		owner.refreshSelectionViews();
	}

}
