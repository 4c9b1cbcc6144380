/*
 * Merges the picked date into the item's pickedDueDate and then opens the time dialog; clearing
 * the date saves 0 instead.
 */
package com.britenex.mellezo.mod.task;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class ItemDueDateListener implements DatePickerListener {

    final ListTaskItem owner;

    ItemDueDateListener(ListTaskItem owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePickerFragment view, int year, int monthOfYear, int dayOfMonth) {
        /* Keep the time of day, ask for it next. */
        owner.pickedDueDate = DateFormatter.setDateTime(owner.pickedDueDate, year, monthOfYear, dayOfMonth, -1, -1);
        owner.showDueTimeDialog();
    }

    @Override
    public void onDateCleared() {
        // Clearing skips the time step entirely.
        owner.saveDueDate(0);
    }
}
