/*
 * Opens the scanner for the category id at the tapped position of owner.categoryIds, so dialog
 * rows must follow that array's order.
 */
package com.mellezo;

import android.content.DialogInterface;

class SelectDialogItemListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	SelectDialogItemListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		owner.openScanner(owner.categoryIds[item]);
	}
}
