/*
 * Click handler that calls cancelReminder on the AlarmPickr and then closes it with finish.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmPickrSaveListener implements View.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrSaveListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(View v) {
		pickr.cancelReminder();
		pickr.finish();
	}
}
