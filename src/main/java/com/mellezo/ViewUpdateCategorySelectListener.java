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
		owner.selectedCategoryIndex = which;
		// Update button text
		owner.valueButton.setText(owner.categoryOptions.items.get(which).label);
	}
}
