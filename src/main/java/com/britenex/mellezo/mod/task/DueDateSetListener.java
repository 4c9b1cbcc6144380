/*
 * Applies a date picked for the selected list: the new date is stored on the activity and in the
 * database, the header list is refreshed, and the picker closes.
 */
package com.britenex.mellezo.mod.task;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class DueDateSetListener implements DatePickerListener {

    final ListTaskHeader header;

    DueDateSetListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public void onDateSet(DatePickerFragment view, int year, int monthOfYear, int dayOfMonth) {

        /* Modify the epoch itself */
        header.selectedListDate = DateFormatter.setDateTime(header.selectedListDate, year, monthOfYear, dayOfMonth, -1, -1);

        /* Update list header data */
        header.database.updateTaskRemind(header.selectedHeaderId, header.selectedListDate);
        // The requery comes after the database update so the header rows show the new date.
        header.headerCursor.requery();

        /* close datepicker. */
        header.datePickerDialog.dismiss();

        header.onListDateChanged();
    }

    /**
     * Cancelling leaves the list date as it was.
     */
    @Override
    public void onCancel() {
    }

}
