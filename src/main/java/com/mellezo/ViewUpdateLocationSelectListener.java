/*
 * Single-choice listener for locations that stores the picked index in mPos2 and shows that
 * location's label on the value button.
 */
package com.mellezo;

import android.content.DialogInterface;

class ViewUpdateLocationSelectListener implements DialogInterface.OnClickListener {
	final ViewUpdate owner;

	ViewUpdateLocationSelectListener(ViewUpdate dependent) {
		owner = dependent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Update reference for choice
		owner.mPos2 = which;
		// Update button text
		owner.mValueButton.setText(owner.mLocationChfs.items.get(which).label);
	}
}
