package com.mellezo;

import android.content.DialogInterface;

class ViewUpdateLocationCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final ViewUpdate owner;

	ViewUpdateLocationCheckListener(ViewUpdate dependent) {
		owner = dependent;
	}
	/**
	 * which indexes mLocationChfs.items. The shared mItemSelectButton shows the selected labels.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Update user choice for locations
		owner.mLocationChfs.items.get(which).checked = isChecked;
		// Update the views labels text to reflect users choice
		owner.mItemSelectButton.setText(owner.mLocationChfs.getSelectedLabels());
	}
}
