/*
 * Dialog callback that changes how far before the event the reminder fires, keeping reminderTime
 * equal to the event time minus offsets[beforeIndex].
 */
package com.britenex.mellezo.mod.alarm;

import android.content.DialogInterface;

class AlarmPickrOffsetListener implements DialogInterface.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrOffsetListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The old offset is added back before the new one is subtracted; going from index 1 (10
		// min) to index 4 (30 min) adds 600000 ms, subtracts 1800000 ms, so the reminder fires 20
		// minutes earlier.
		pickr.reminderTime+=ReminderScheduler.offsets[pickr.beforeIndex];
		pickr.beforeIndex=which;
		pickr.reminderTime-=ReminderScheduler.offsets[pickr.beforeIndex];
		pickr.refreshLabels();
	}
}
