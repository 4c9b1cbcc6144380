/*
 * Sets host.fromDate to the chosen day at 00:00, so the range starts at the beginning of that day,
 * then refreshes the start-date button; cancelling leaves the date as it was.
 */
package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class DeleteStartDateListener implements DatePickerListener {

	final ViewDelete host;

	DeleteStartDateListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onDateSet(DatePickerFragment fragment, int year, int month, int day) {
		host.fromDate = DateFormatter.setDateTime(host.fromDate, year, month, day, 0, 0);
		host.setTimeButtonText(host.fromDate, host.fromDateButton);
	}

	@Override
	public void onCancel() {
	}
}
