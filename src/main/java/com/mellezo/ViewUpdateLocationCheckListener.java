package com.mellezo;

import android.content.DialogInterface;

class ViewUpdateLocationCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final ViewUpdate owner;

	ViewUpdateLocationCheckListener(ViewUpdate dependent) {
		owner = dependent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Update user choice for locations
		owner.locationOptions.items.get(which).checked = isChecked;
		// Update the views labels text to reflect users choice
		owner.labelButton.setText(owner.locationOptions.buildSummary());
	}
}
