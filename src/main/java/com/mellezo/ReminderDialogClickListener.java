/*
 * On click, asks the reminder editor to show its managed dialog with id 6 through showDialog.
 */
package com.mellezo;

import android.view.View;

class ReminderDialogClickListener implements View.OnClickListener {
	final EditReminder owner;
	
	ReminderDialogClickListener(EditReminder owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(View v) {
    	owner.showDialog(6);
    }
}
