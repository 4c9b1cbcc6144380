/*
 * Stores each checkbox toggle under ViewEntry.ELEMENT_KEYS at the same position, commits at once,
 * shows or hides that element, then refreshes transactions and stats.
 */
package com.mellezo;

import android.content.DialogInterface;

class PreferenceCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final ViewEntry owner;

	PreferenceCheckListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int item, boolean isChecked) {
		owner.prefsEditor.putBoolean(ViewEntry.ELEMENT_KEYS[item], isChecked);
		owner.prefsEditor.commit();
		owner.setElementVisible(item, isChecked);

		owner.refreshTransactions();
		owner.refreshStats();
	}
}
