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
		owner.selectedLocationIndex = which;
		// Update button text
		owner.valueButton.setText(owner.locationOptions.items.get(which).label);
	}
}
