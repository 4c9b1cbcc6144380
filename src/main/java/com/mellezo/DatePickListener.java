/*
 * Applies a picked date to the viewed entry: createdMillis is rewritten with the new year, month
 * and day (hour and minute passed as -1), saved through itemStore.updateGroup, the stats are
 * refreshed, and the time picker opens next.
 */
package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class DatePickListener implements DatePickerListener {

	final ViewEntry owner;

	DatePickListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onDateSet(DatePickerFragment dialog, int year, int month, int day) {
		owner.entryData.createdMillis = DateFormatter.setDateTime(owner.entryData.createdMillis, year, month, day, -1, -1);
		owner.itemStore.updateGroup(owner.itemId, owner.entryData.createdMillis);
		
		owner.refreshStats();
		owner.showTimePicker();
	}

	/**
	 * Cancelling leaves createdMillis and the store untouched.
	 */
	@Override
	public void onCancel() {}
}
