/*
 * Applies a picked hour and minute to the EditEntry item's createdMillis (date parts passed as -1)
 * and refreshes its labels; unlike TimePickListener, nothing is written to a store here.
 */
package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.TimePickerListener;
import com.britenex.share.utils.DateFormatter;

class EditTimePickListener implements TimePickerListener {

	final EditEntry owner;

	EditTimePickListener(EditEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onTimeSet(int hour, int min) {
		owner.item.createdMillis = DateFormatter.setDateTime(owner.item.createdMillis, -1, -1, -1, hour, min);
		
		owner.updateDateTimeLabels();
	}

	@Override
	public void onCancel() {}
}
