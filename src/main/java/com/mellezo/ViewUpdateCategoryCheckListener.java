package com.mellezo;

import android.content.DialogInterface;

class ViewUpdateCategoryCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final ViewUpdate owner;

	ViewUpdateCategoryCheckListener(ViewUpdate dependent) {
		owner = dependent;
	}
	/**
	 * which indexes mCategoryChfs.items. The shared mItemSelectButton shows the selected labels.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Update user choice for categories
		owner.mCategoryChfs.items.get(which).checked = isChecked;
		// Update the views label text to reflect users choice
		owner.mItemSelectButton.setText(owner.mCategoryChfs.getSelectedLabels());
	}
}
