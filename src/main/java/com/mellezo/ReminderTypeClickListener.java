/*
 * On click, opens the dialog whose id equals owner.reminder.intervalType when that type is 1, 2 or
 * 3. Any other type opens nothing.
 */
package com.mellezo;

import android.view.View;

class ReminderTypeClickListener implements View.OnClickListener {
	final EditReminder owner;
	
	ReminderTypeClickListener(EditReminder owner) {
		this.owner = owner;
	}
	
	// type specification dialog
	@Override
    public void onClick(View v) {
    	if (owner.reminder.intervalType == 1) {
    		owner.showDialog(1);
		} else if (owner.reminder.intervalType == 2) {
			owner.showDialog(2);
		} else if (owner.reminder.intervalType == 3) {
			owner.showDialog(3);
		}
    }
}
