/*
 * Copies each tick in the multi-choice dialog into the tag selector's item at the same index and
 * shows the updated selection on the label button.
 */
package com.mellezo;

import android.content.DialogInterface;

class DeleteTagChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final ViewDelete host;

	DeleteTagChoiceListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        host.tagSelector.items.get(which).checked = isChecked;
        host.labelButton.setText(host.tagSelector.getSelectedLabels());
	}
}
