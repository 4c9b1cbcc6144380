/*
 * Copies each tick in the multi-choice dialog into the tag selector's item at the same index and
 * shows the updated selection in tagText.
 */
package com.mellezo;

import android.content.DialogInterface;

class FilterTagChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final PrefFilter host;

	FilterTagChoiceListener(PrefFilter host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        host.tagSelector.items.get(which).checked = isChecked;
        host.tagText.setText(host.tagSelector.getSelectedLabels());
	}
}
