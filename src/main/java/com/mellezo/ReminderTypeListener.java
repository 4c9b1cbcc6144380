/*
 * A new interval type clears the interval value and resets the reminder time to now before the
 * views are refreshed.
 */
package com.mellezo;

import android.content.DialogInterface;

class ReminderTypeListener implements DialogInterface.OnClickListener {
    final EditReminder ac;

    ReminderTypeListener(EditReminder ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        ac.reminder.intervalType = n;
        ac.reminder.intervalValue = "";
        ac.reminder.reminderTime = System.currentTimeMillis();
        ac.updateIntervalViews();
        ac.updateDateTimeViews();
        // Types 1 to 3 then open the dialog with the same id to collect that type's value; other
        // types open no dialog.
        if (ac.reminder.intervalType == 1) {
            ac.showDialog(1);
        } else if (ac.reminder.intervalType == 2) {
            ac.showDialog(2);
        } else if (ac.reminder.intervalType == 3) {
            ac.showDialog(3);
        }
    }
}
