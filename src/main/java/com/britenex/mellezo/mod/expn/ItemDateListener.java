/*
 * First step of changing one item's creation time. A picked date is combined with the item's
 * current timestamp into pickedDate, and then the time dialog is shown. Clearing the date writes 0
 * immediately and refreshes the list.
 */
package com.britenex.mellezo.mod.expn;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class ItemDateListener implements DatePickerListener {

    final ListExpnItem activity;

    ItemDateListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onDateSet( DatePickerFragment dialog, int chosenYear, int chosenMonth, int chosenDay ) {
        activity.pickedDate = DateFormatter.setDateTime( activity.selectedItemCreated, chosenYear, chosenMonth, chosenDay, -1, -1 );

        activity.itemDateDialog.dismiss();

        activity.showItemTimeDialog();
    }

    @Override
    public void onDateCleared() {

        // The cleared value is stored through updateTaskDeadline, the same call ItemTimeListener
        // uses for a set time.
        activity.selectedItemCreated = 0;

        activity.database.updateTaskDeadline( activity.selectedItemId, activity.selectedItemCreated );
        activity.itemCursor.requery();
    }

}
