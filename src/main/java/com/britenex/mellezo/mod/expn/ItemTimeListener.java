/*
 * Second step of changing one item's creation time. The chosen hour and minute are applied to the
 * date from ItemDateListener, and the result is written to the selected item and shown by
 * requerying the cursor.
 */
package com.britenex.mellezo.mod.expn;

import com.britenex.share.mod.dialog.dtpkr2.TimePickerListener;
import com.britenex.share.utils.DateFormatter;

class ItemTimeListener implements TimePickerListener {

    final ListExpnItem activity;

    ItemTimeListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onTimeSet( int selectedHour, int selectedMinute ) {
        // Depends on pickedDate having been set first by ItemDateListener.onDateSet.
        activity.selectedItemCreated = DateFormatter.setDateTime( activity.pickedDate, -1, -1, -1, selectedHour, selectedMinute );

        activity.database.updateTaskDeadline( activity.selectedItemId, activity.selectedItemCreated );
        activity.itemCursor.requery();
    }

    @Override
    public void onTimeCleared() {
        // Clearing the time clears the whole timestamp, not just its time part.
        activity.selectedItemCreated = 0;

        activity.database.updateTaskDeadline( activity.selectedItemId, activity.selectedItemCreated );
        activity.itemCursor.requery();
    }

}
