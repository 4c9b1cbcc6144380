/*
 * Stores the checked weekday boxes as their 1-based positions in order, so boxes 0, 2 and 6 give
 * "137" and none gives an empty string, then refreshes the interval views.
 */
package com.mellezo;

import android.content.DialogInterface;

class WeekdaySelectListener implements DialogInterface.OnClickListener {
    final EditReminder ac;

    WeekdaySelectListener(EditReminder ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 7; ++i) {
            if (ac.dayCheckBoxes[i].isChecked()) s.append("" + (i + 1));
        }
        ac.reminder.intervalValue = s.toString();
        ac.updateIntervalViews();
    }
}
