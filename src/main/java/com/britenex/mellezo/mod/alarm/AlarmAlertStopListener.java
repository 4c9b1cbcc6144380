/*
 * Click handler that calls openEntry on its AlarmAlert and then finish, so the entry opens before
 * the alert screen closes.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmAlertStopListener implements View.OnClickListener {
	final AlarmAlert alert;
	
	AlarmAlertStopListener(AlarmAlert a) {
		alert=a;
	}
	
	@Override
	public void onClick(View v) {
		alert.openEntry();
		alert.finish();
	}
}
