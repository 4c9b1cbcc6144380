/*
 * Turns the hour count typed in owner.intervalHoursEdit into milliseconds, stores it as text in
 * owner.reminder.intervalValue, and refreshes the interval views.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.britenex.share.utils.AppUtils;

class ReminderHoursListener implements DialogInterface.OnClickListener {
	final EditReminder owner;
	
	ReminderHoursListener(EditReminder owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	// convert hours to milliseconds
    	long ms = (long) (AppUtils.parseDoubleOrZero(owner.intervalHoursEdit.getText().toString()) * 3600000l);
    	// A result of zero or below stores an empty string instead of a number.
    	if (ms > 0) {
    		owner.reminder.intervalValue = "" + ms;
    	} else {
    		owner.reminder.intervalValue = "";
    	}
		owner.updateIntervalViews();
    }
    
}
