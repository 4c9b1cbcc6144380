/*
 * Receives the date chosen in a picker dialog and writes it into owner.item.createdMillis through
 * DateFormatter.setDateTime, passing -1 for hour and minute. It then has the owner refresh its
 * date and time labels. Cancelling changes nothing.
 */
package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class EditEntryDateListener implements DatePickerListener {

	final EditEntry owner;

	EditEntryDateListener(EditEntry owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePickerFragment view, int year, int monthOfYear, int dayOfMonth) {
		owner.item.createdMillis = DateFormatter.setDateTime(owner.item.createdMillis, year, monthOfYear, dayOfMonth, -1, -1);
		owner.updateDateTimeLabels();
	}

	@Override
	public void onCancel() {	// listener for dialog cancel
	}

}
