/*
 * Completes a due date by merging the picked hour and minute into the date held in pickedDueDate,
 * passing -1 for the date parts, and then saves the result.
 */
package com.britenex.mellezo.mod.task;

import com.britenex.share.mod.dialog.dtpkr2.TimePickerListener;
import com.britenex.share.utils.DateFormatter;

class ItemDueTimeListener implements TimePickerListener {

    final ListTaskItem owner;

    ItemDueTimeListener(ListTaskItem owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute) {
        owner.saveDueDate(DateFormatter.setDateTime(owner.pickedDueDate, -1, -1, -1, hourOfDay, minute));
    }
}
