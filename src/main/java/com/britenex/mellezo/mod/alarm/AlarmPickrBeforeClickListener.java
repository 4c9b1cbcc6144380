/*
 * Click handler that opens the picker's dialog by calling showBeforeDialog on the AlarmPickr it
 * holds.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmPickrBeforeClickListener implements View.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrBeforeClickListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(View v) {
		pickr.showBeforeDialog();
	}
}
