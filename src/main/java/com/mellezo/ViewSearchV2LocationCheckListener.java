package com.mellezo;

import android.content.DialogInterface;

class ViewSearchV2LocationCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2LocationCheckListener(ViewSearchV2 dependent) {
		owner = dependent;
	}
	
	
	/**
	 * which indexes locationFilter.items, so the dialog list must keep that list's order.
	 */
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Update selected item in the multi choice list
		owner.locationFilter.items.get(which).checked = isChecked;
		// Update the views info text to reflect the new settings
		owner.locationLabel.setText(owner.locationFilter.getSelectedLabels());
	}
}
