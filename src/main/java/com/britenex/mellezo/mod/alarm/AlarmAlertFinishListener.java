/*
 * Click handler that closes the alarm alert screen by calling finish on the AlarmAlert it was
 * built with.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmAlertFinishListener implements View.OnClickListener {
	final AlarmAlert alert;
	
	AlarmAlertFinishListener(AlarmAlert a) {
		alert=a;
	}
	
	@Override
	public void onClick(View v) {
		alert.finish();
	}
}
