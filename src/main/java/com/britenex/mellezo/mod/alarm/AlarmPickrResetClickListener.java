package com.britenex.mellezo.mod.alarm;

import android.view.View;

class AlarmPickrResetClickListener implements View.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrResetClickListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(View v) {
		pickr.showBeforeDialog();
	}
}
