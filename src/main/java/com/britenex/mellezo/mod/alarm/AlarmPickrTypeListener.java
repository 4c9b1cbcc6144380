/*
 * Dialog callback that stores the picked row as reminderType and shows that type's name from
 * reminderHelper.types on the type button.
 */
package com.britenex.mellezo.mod.alarm;

import android.content.DialogInterface;

class AlarmPickrTypeListener implements DialogInterface.OnClickListener {
	final AlarmPickr pickr;
	
	AlarmPickrTypeListener(AlarmPickr p) {
		pickr=p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		pickr.reminderType=which;
		pickr.reminderTypeButton.setText(pickr.reminderHelper.types[pickr.reminderType]);
	}
}
