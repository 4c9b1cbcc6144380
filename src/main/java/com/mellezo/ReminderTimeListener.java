/*
 * Sets the reminder to now plus the preset interval at the clicked index, so an entry of 3600000
 * ms puts it one hour ahead, then refreshes the date and time views.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.ReminderOper;

class ReminderTimeListener implements DialogInterface.OnClickListener {
    final EditReminder ac;

    ReminderTimeListener(EditReminder ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        ac.reminder.reminderTime = System.currentTimeMillis() + ReminderOper.intervalMillis[i];
        ac.updateDateTimeViews();
    }
}
