package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class ViewSearchV2EndDateListener implements DatePickerListener {
	final ViewSearchV2 owner;

	ViewSearchV2EndDateListener(ViewSearchV2 dependent) {
		owner = dependent;
	}
	
	@Override
	public void onDateSet(DatePickerFragment pickerFragment, int year,
			int monthOfYear, int dayOfMonth) {
		// End date has been set
		// Set new date, keeping time the same
		owner.endDateMillis = DateFormatter.setDateTime(owner.endDateMillis, year, monthOfYear, dayOfMonth, -1, -1);
		// Update Date button text
		owner.updateDateButton(owner.endDateMillis, owner.endDateButton);

	}

	@Override
	public void onCancel() {
		// PickFrag canceled: a date that was not set stays unset
		if (owner.unsetDateOnCancel) owner.endDateMillis = 0L;
	}
}
