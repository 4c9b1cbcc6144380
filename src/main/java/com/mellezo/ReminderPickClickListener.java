/*
 * On click, opens the reminder editor's date picker through showDatePicker; which view was clicked
 * is not checked.
 */
package com.mellezo;

import android.view.View;

class ReminderPickClickListener implements View.OnClickListener {
	final EditReminder owner;
	
	ReminderPickClickListener(EditReminder owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(View v) {
    	owner.showDatePicker();
    }
}
