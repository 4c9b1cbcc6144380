/*
 * Click handler that calls showReminderTypeDialog on the AlarmPickr it holds.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmPickrDateClickListener implements View.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrDateClickListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(View v) {
		pickr.showReminderTypeDialog();
	}
}
