/*
 * Second step of the group date change: it applies the hour and minute to groupDate, or clears it
 * to 0, and then asks for confirmation with code 24. Nothing is written until
 * UpdateConfirmListener runs.
 */
package com.britenex.mellezo.mod.expn;

import com.britenex.share.mod.dialog.dtpkr2.TimePickerListener;
import com.britenex.share.utils.DateFormatter;

class UpdateTimeListener implements TimePickerListener {

    final ListExpnItem activity;

    UpdateTimeListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onTimeSet( int selectedHour, int selectedMinute ) {
        activity.groupDate = DateFormatter.setDateTime( activity.groupDate, -1, -1, -1, selectedHour, selectedMinute );

        activity.pendingUpdate = 24;
        activity.showGroupUpdateConfirm();
    }

    @Override
    public void onTimeCleared() {
        activity.groupDate = 0;

        activity.pendingUpdate = 24;
        activity.showGroupUpdateConfirm();
    }

}
