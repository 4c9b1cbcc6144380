package com.mellezo;

import android.content.DialogInterface;

class ReminderTypeListener implements DialogInterface.OnClickListener {
    final EditReminder ac;

    ReminderTypeListener(EditReminder ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        ac.reminder.type = n;
        ac.reminder.days = "";
        ac.reminder.timeMillis = System.currentTimeMillis();
        ac.updateIntervalViews();
        ac.updateDateTimeViews();
        if (ac.reminder.type == 1) {
            ac.showDialog(1);
        } else if (ac.reminder.type == 2) {
            ac.showDialog(2);
        } else if (ac.reminder.type == 3) {
            ac.showDialog(3);
        }
    }
}
