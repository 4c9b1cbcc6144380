package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

/**
 * Writes a picked date into mDateF and refreshes mDateFButton through showTime.
 */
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
		owner.mDateF = DateFormatter.setDateTime(owner.mDateF, year, monthOfYear, dayOfMonth, -1, -1);
		// Update button text
		owner.showTime(owner.mDateF, owner.mDateFButton);
	}

	/**
	 * Cancelling leaves mDateF and its button unchanged.
	 */
	@Override
	public void onCancel() {
		// PickFrag canceled, do nothing
	}

}
