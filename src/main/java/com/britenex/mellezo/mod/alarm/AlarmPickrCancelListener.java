/*
 * Click handler that closes the AlarmPickr screen with finish and saves nothing.
 */
package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmPickrCancelListener implements View.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrCancelListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(View v) {
		pickr.finish();
	}
	
}
