/*
 * Copies each tick in the multi-choice dialog into the category selector's item at the same index,
 * then shows the updated selection on the label button.
 */
package com.mellezo;

import android.content.DialogInterface;

class DeleteCategoryChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final ViewDelete host;

	DeleteCategoryChoiceListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        host.categorySelector.items.get(which).checked = isChecked;
        host.labelButton.setText(host.categorySelector.getSelectedLabels());
	}
}
