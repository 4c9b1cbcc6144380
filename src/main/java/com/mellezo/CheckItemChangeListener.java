/*
 * Multi-choice dialog handler that copies each toggle onto tagList.items at the same position, so
 * the dialog rows must follow that list's order.
 */
package com.mellezo;

import android.content.DialogInterface;

class CheckItemChangeListener implements DialogInterface.OnMultiChoiceClickListener {
	final ViewEntry owner;

	CheckItemChangeListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int item, boolean isChecked) {
		owner.tagList.items.get(item).checked = isChecked;
	}
}
