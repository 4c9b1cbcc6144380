/*
 * Single-choice listener for categories that stores the picked index in mPos1 and shows that
 * category's label on the value button.
 */
package com.mellezo;

import android.content.DialogInterface;

class ViewUpdateCategorySelectListener implements DialogInterface.OnClickListener {
	final ViewUpdate owner;

	ViewUpdateCategorySelectListener(ViewUpdate dependent) {
		owner = dependent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Update choice reference
		owner.mPos1 = which;
		// Update button text
		owner.mValueButton.setText(owner.mCategoryChfs.items.get(which).label);
	}
}
