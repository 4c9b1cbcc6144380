package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

/**
 * Writes a picked date into mDateT and refreshes mDateTButton through showTime.
 */
class ViewUpdateEndDateListener implements DatePickerListener {
	final ViewUpdate owner;

	ViewUpdateEndDateListener(ViewUpdate dependent) {
		owner = dependent;
	}
	
	@Override
	public void onDateSet(DatePickerFragment pickerFragment, int year,
			int monthOfYear, int dayOfMonth) {
		// Date set
		// Set new date, keeping time the same
		owner.mDateT = DateFormatter.setDateTime(owner.mDateT, year, monthOfYear, dayOfMonth, -1, -1);
		// Update button text
		owner.showTime(owner.mDateT, owner.mDateTButton);
	}

	/**
	 * Cancelling leaves mDateT and its button unchanged.
	 */
	@Override
	public void onCancel() {
		// PickFrag canceled, do nothing
	}
}
