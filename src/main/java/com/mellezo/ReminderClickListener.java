/*
 * Creates a fresh ReminderScheduler on each click and opens its alarm picker for the current
 * itemId, passing 0.
 */
package com.mellezo;

import android.view.View;

import com.britenex.mellezo.mod.alarm.ReminderScheduler;

class ReminderClickListener implements View.OnClickListener {
	final ViewEntry owner;

	ReminderClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		new ReminderScheduler(owner).openAlarmPicker(owner.itemId, 0);
	}
}
