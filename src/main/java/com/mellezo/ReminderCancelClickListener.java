/*
 * Closes the reminder editor on click with finish() alone, unlike the save listener, which calls
 * returnResult first.
 */
package com.mellezo;

import android.view.View;

class ReminderCancelClickListener implements View.OnClickListener {
	final EditReminder owner;
	
	ReminderCancelClickListener(EditReminder owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(View v) {
    	owner.finish();
    }
}
