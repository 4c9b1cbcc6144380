/*
 * Copies each tick in the multi-choice dialog into the location selector's item at the same index,
 * then shows the updated selection on the label button.
 */
package com.mellezo;

import android.content.DialogInterface;

class DeleteLocationChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final ViewDelete host;

	DeleteLocationChoiceListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        host.locationSelector.items.get(which).checked = isChecked;
        host.labelButton.setText(host.locationSelector.getSelectedLabels());
	}
}
