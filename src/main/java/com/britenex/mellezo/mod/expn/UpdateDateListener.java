/*
 * First step of setting one date for the list's items. The picked date is built from
 * selectedItemCreated into groupDate, and then the time dialog follows. Clearing sets groupDate to
 * 0 and goes straight to confirmation with code 24.
 */
package com.britenex.mellezo.mod.expn;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class UpdateDateListener implements DatePickerListener {

    final ListExpnItem activity;

    UpdateDateListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onDateSet( DatePickerFragment dialog, int chosenYear, int chosenMonth, int chosenDay ) {
        // The base timestamp is selectedItemCreated, the item last chosen from the context menu,
        // not the current time.
        activity.groupDate = DateFormatter.setDateTime( activity.selectedItemCreated, chosenYear, chosenMonth, chosenDay, -1, -1 );
        activity.groupDateDialog.dismiss();
        activity.showGroupTimeDialog();
    }

    @Override
    public void onDateCleared() {
        activity.groupDate = 0;
        activity.pendingUpdate = 24;
        activity.showGroupUpdateConfirm();
    }

}
