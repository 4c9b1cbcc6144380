/*
 * Click handler that calls saveReminder on the AlarmPickr and then finish, so the reminder is
 * stored before the screen closes.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmPickrConfirmListener implements View.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrConfirmListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(View v) {
		pickr.saveReminder();
		pickr.finish();
	}
	
}
