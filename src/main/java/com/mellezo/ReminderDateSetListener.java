/*
 * Applies the picked year, month and day to owner.reminder.reminderTime, passing -1 for hour and
 * minute to DateFormatter.setDateTime. It then refreshes the owner's date and time views.
 * Cancelling the dialog does nothing.
 */
package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class ReminderDateSetListener implements DatePickerListener {
	final EditReminder owner;
	
	ReminderDateSetListener(EditReminder owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDateSet(DatePickerFragment view, int year, int monthOfYear, int dayOfMonth) {
		owner.reminder.reminderTime = DateFormatter.setDateTime(owner.reminder.reminderTime, year, monthOfYear, dayOfMonth, -1, -1);

		owner.updateDateTimeViews();
	}

	@Override
	public void onCancel() {	// listener for dialog cancel
	}
}
