/*
 * Date picker callback that writes the picked year, month and day into the picker's reminderTime
 * and then redraws its labels; cancelling changes nothing.
 */
package com.britenex.mellezo.mod.alarm;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class AlarmPickrDateListener implements DatePickerListener {
	final AlarmPickr pickr;
	
	AlarmPickrDateListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onDateSet(DatePickerFragment nothing, int year,int month,int day) {
		// Hour and minute go in as -1, the two fields the time listener fills, while that listener
		// passes -1 for the date fields.
		pickr.reminderTime=DateFormatter.setDateTime(pickr.reminderTime,year,month,day,-1,-1);
		pickr.refreshLabels();
	}
	
	@Override
	public void onCancel() {
	}
}
