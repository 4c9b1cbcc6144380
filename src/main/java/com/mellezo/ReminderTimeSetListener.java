/*
 * Sets the picked hour and minute on owner.reminder.reminderTime, passing -1 for year, month and
 * day to DateFormatter.setDateTime. It then refreshes the owner's date and time views. Cancelling
 * is ignored.
 */
package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.TimePickerListener;
import com.britenex.share.utils.DateFormatter;

class ReminderTimeSetListener implements TimePickerListener {
	final EditReminder owner;
	
	ReminderTimeSetListener(EditReminder owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTimeSet(int hourOfDay, int minute) {

		owner.reminder.reminderTime = DateFormatter.setDateTime(owner.reminder.reminderTime, -1, -1, -1, hourOfDay, minute);
		owner.updateDateTimeViews();
	}

	@Override
	public void onCancel() {	// listener for dialog cancel
	}
		
}
