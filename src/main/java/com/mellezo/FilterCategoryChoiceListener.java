/*
 * Copies each tick in the multi-choice dialog into the category selector's item at the same index
 * and shows the updated selection in categoryText.
 */
package com.mellezo;

import android.content.DialogInterface;

class FilterCategoryChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final PrefFilter host;

	FilterCategoryChoiceListener(PrefFilter host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        host.categorySelector.items.get(which).checked = isChecked;
        host.categoryText.setText(host.categorySelector.getSelectedLabels());
	}
}
