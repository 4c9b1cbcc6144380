package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class ViewUpdateStartDateListener implements DatePickerListener {
	final ViewUpdate owner;

	ViewUpdateStartDateListener(ViewUpdate dependent) {
		owner = dependent;
	}
	
	@Override
	public void onDateSet(DatePickerFragment datePickerFragment, int year,
			int monthOfYear, int dayOfMonth) {
		// Start date has been set
		// Set new date, keeping time the same
		owner.dateFromMillis = DateFormatter.setDateTime(owner.dateFromMillis, year, monthOfYear, dayOfMonth, -1, -1);
		// Update button text
		owner.showTime(owner.dateFromMillis, owner.dateFromButton);
	}

	@Override
	public void onCancel() {
		// PickFrag canceled, do nothing
	}

}
