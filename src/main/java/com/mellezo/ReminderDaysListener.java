/*
 * Turns the day count typed in owner.intervalDaysEdit into milliseconds, stores it as text in
 * owner.reminder.intervalValue, and refreshes the interval views.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.britenex.share.utils.AppUtils;

class ReminderDaysListener implements DialogInterface.OnClickListener {
	final EditReminder owner;
	
	ReminderDaysListener(EditReminder owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	// convert days to milliseconds
    	long ms = (long) (AppUtils.parseDoubleOrZero(owner.intervalDaysEdit.getText().toString()) * 86400000l);
    	// A result of zero or below stores an empty string instead of a number.
    	if (ms > 0) {
    		owner.reminder.intervalValue = "" + ms;
    	} else {
    		owner.reminder.intervalValue = "";
    	}
		owner.updateIntervalViews();
    }
    
}
