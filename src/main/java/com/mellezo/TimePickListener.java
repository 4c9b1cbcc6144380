/*
 * Applies a picked hour and minute to entryData.createdMillis (date parts passed as -1), saves it
 * through itemStore.updateGroup like DatePickListener does, and refreshes the stats.
 */
package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.TimePickerListener;
import com.britenex.share.utils.DateFormatter;

class TimePickListener implements TimePickerListener {

	final ViewEntry owner;

	TimePickListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onTimeSet(int hour, int min) {
		owner.entryData.createdMillis = DateFormatter.setDateTime(owner.entryData.createdMillis, -1, -1, -1, hour, min);
		owner.itemStore.updateGroup(owner.itemId, owner.entryData.createdMillis);
		
		owner.refreshStats();
	}

	/**
	 * Cancelling leaves createdMillis and the store unchanged.
	 */
	@Override
	public void onCancel() {}
}
