/*
 * Click handler that opens the picker's time picker through showTimePicker.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmPickrRepeatClickListener implements View.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrRepeatClickListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(View v) {
		pickr.showTimePicker();
	}
	
}
