/*
 * Multi-choice listener for tags that records each check or uncheck in mTagChfs, then rewrites the
 * item select button with all the selected labels.
 */
package com.mellezo;

import android.content.DialogInterface;

class ViewUpdateTagCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final ViewUpdate owner;

	ViewUpdateTagCheckListener(ViewUpdate dependent) {
		owner = dependent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Update choice from multi choice dialog
		owner.mTagChfs.items.get(which).checked = isChecked;
		// Update button text
		owner.mItemSelectButton.setText(owner.mTagChfs.getSelectedLabels());		
	}
}
