/*
 * Copies each tick in the multi-choice dialog into the location selector's item at the same index
 * and shows the updated selection in locationText.
 */
package com.mellezo;

import android.content.DialogInterface;

class FilterLocationChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final PrefFilter host;

	FilterLocationChoiceListener(PrefFilter host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        host.locationSelector.items.get(which).checked = isChecked;
        host.locationText.setText(host.locationSelector.getSelectedLabels());
	}
}
