package com.mellezo;

import android.content.DialogInterface;

class ViewSearchV2TagCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2TagCheckListener(ViewSearchV2 dependent) {
		owner = dependent;
	}
	
	
	/**
	 * which indexes tagFilter.items, so the dialog list must keep that list's order.
	 */
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Update selected item in the multi choice list
		owner.tagFilter.items.get(which).checked = isChecked;
		// Update the views info text to reflect the new settings
		owner.tagLabel.setText(owner.tagFilter.getSelectedLabels());
	}

}
