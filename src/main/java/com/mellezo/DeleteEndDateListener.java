/*
 * Sets host.toDate to the chosen day at 23:59, so the range takes in the whole last day, then
 * refreshes the end-date button; cancelling leaves the date as it was.
 */
package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class DeleteEndDateListener implements DatePickerListener {

	final ViewDelete host;

	DeleteEndDateListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onDateSet(DatePickerFragment fragment, int id, int month, int day) {
		host.toDate = DateFormatter.setDateTime(host.toDate, id, month, day, 23, 59);
		host.setTimeButtonText(host.toDate, host.toDateButton);
	}

	@Override
	public void onCancel() {
	}
}
