/*
 * On click, opens the reminder editor's time picker through showTimePicker; which view was clicked
 * is not checked.
 */
package com.mellezo;

import android.view.View;

class ReminderOptionClickListener implements View.OnClickListener {
	final EditReminder owner;
	
	ReminderOptionClickListener(EditReminder owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(View v) {

    	owner.showTimePicker();
    }
}
