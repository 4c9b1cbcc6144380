/*
 * On click, calls returnResult before finish(), so the result is handed back before the reminder
 * editor closes.
 */
package com.mellezo;

import android.view.View;

class ReminderSaveClickListener implements View.OnClickListener {
	final EditReminder owner;
	
	ReminderSaveClickListener(EditReminder owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(View v) {
    	owner.returnResult();
	   	owner.finish();
    }
}
