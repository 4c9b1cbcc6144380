/*
 * Click handler that opens the picker's date picker through showDatePicker.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmPickrTimeClickListener implements View.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrTimeClickListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(View v) {
		pickr.showDatePicker();
	}
}
