/*
 * Time picker callback that writes the picked hour and minute into the picker's reminderTime,
 * passing -1 for year, month and day, then redraws the labels; cancelling does nothing.
 */
package com.britenex.mellezo.mod.alarm;

import com.britenex.share.mod.dialog.dtpkr2.TimePickerListener;
import com.britenex.share.utils.DateFormatter;

class AlarmPickrTimeListener implements TimePickerListener {
	final AlarmPickr pickr;
	
	AlarmPickrTimeListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onTimeSet(int hour, int minute) {
		pickr.reminderTime=DateFormatter.setDateTime(pickr.reminderTime,-1,-1,-1,hour,minute);
		pickr.refreshLabels();
	}
	
	@Override
	public void onCancel() {
	}
	
}
