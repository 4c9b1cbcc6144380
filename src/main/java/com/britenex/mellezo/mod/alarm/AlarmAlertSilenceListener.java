/*
 * Click handler that calls snooze on its AlarmAlert and then finish, so the snooze runs before the
 * alert screen closes.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmAlertSilenceListener implements View.OnClickListener {
	final AlarmAlert alert;
	
	AlarmAlertSilenceListener(AlarmAlert a) {
		alert=a;
	}
	
	@Override
	public void onClick(View v) {
		alert.snooze();
		alert.finish();
	}
}
