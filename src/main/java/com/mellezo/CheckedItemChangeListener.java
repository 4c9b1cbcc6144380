/*
 * Copies each checkbox toggle in a multi-choice dialog onto the checked flag of the tag selector
 * item at the same position.
 */
package com.mellezo;

import android.content.DialogInterface;

class CheckedItemChangeListener implements DialogInterface.OnMultiChoiceClickListener
{
	final ListTop listTop;
	CheckedItemChangeListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		// The dialog row index is used directly as a list index, so rows must line up with
		// tagSelector.items.
		listTop.tagSelector.items.get(which).checked = isChecked;
	}
}
