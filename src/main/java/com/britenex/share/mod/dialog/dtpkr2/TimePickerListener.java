package com.britenex.share.mod.dialog.dtpkr2;

/** Callbacks of TimePickerDialog: Set, Clear and Cancel buttons. */
public interface TimePickerListener {

    /**
     * hourOfDay is 0 to 23, whether the 12- or 24-hour view is shown.
     */
    void onTimeSet(int hourOfDay, int minute);

    /** Cancel button or back key */
    default void onCancel() {
    }

    /** Clear button */
    default void onTimeCleared() {
    }
}
