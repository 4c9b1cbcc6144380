package com.britenex.share.mod.dialog.dtpkr2;

/** Callbacks of DatePickerFragment: Set, Clear and Cancel buttons. */
public interface DatePickerListener {

    /**
     * monthOfYear is 0-based, as in Calendar, so 0 is January.
     */
    void onDateSet(DatePickerFragment dialog, int year, int monthOfYear, int dayOfMonth);

    /** Cancel button or back key */
    default void onCancel() {
    }

    /** Clear button */
    default void onDateCleared() {
    }
}
