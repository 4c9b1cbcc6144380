/*
 * newInstance stores the listener, start date and vibrate flag in fields; onCreateDialog wraps a
 * DatePicker set to that date in an AlertDialog with the buttons chosen by setOptions; onClick
 * reads the picker and reports Set, Clear or Cancel to the listener. setOptions only counts when
 * called before the dialog is created, while setDate also moves a picker already built.
 */
package com.britenex.share.mod.dialog.dtpkr2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import com.britenex.share.R;

/** Date picker dialog over the platform DatePicker. Month is 0-based as in Calendar. */
public class DatePickerFragment extends DialogFragment implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    /**
     * May be null; the buttons then only close the dialog.
     */
    private DatePickerListener listener;
    private int year;
    private int month;
    private int day;
    private boolean vibrate;
    /**
     * Default buttons: Set and Cancel shown, Clear hidden.
     */
    private boolean showSet = true;
    private boolean showClear = false;
    private boolean showCancel = true;
    private DatePicker picker;

    public static DatePickerFragment newInstance(DatePickerListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        fragment.setDate(year, month, day);
        fragment.vibrate = vibrate;
        return fragment;
    }

    /** Which buttons the dialog shows: Set, Clear, Cancel */
    public void setOptions(boolean showSet, boolean showClear, boolean showCancel) {
        this.showSet = showSet;
        this.showClear = showClear;
        this.showCancel = showCancel;
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        if (picker != null) picker.updateDate(year, month, day);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        picker = new DatePicker(getActivity());
        // Passing this makes every date change call onDateChanged.
        picker.init(year, month, day, this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(picker);
        if (showSet) builder.setPositiveButton(R.string.share_set, this);
        if (showClear) builder.setNeutralButton(R.string.share_clear, this);
        if (showCancel) builder.setNegativeButton(R.string.share_cancel, this);
        return builder.create();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (vibrate) view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener == null) return;

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Clearing focus first applies a value still being typed into a picker field
                // before it is read.
                picker.clearFocus();
                // Stored back, so a dialog rebuilt from this fragment starts at the chosen date.
                year = picker.getYear();
                month = picker.getMonth();
                day = picker.getDayOfMonth();
                listener.onDateSet(this, year, month, day);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                listener.onDateCleared();
                break;
            // Only the Cancel button reaches here; Set and Clear have their own cases.
            default:
                listener.onCancel();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back key or touch outside cancels the dialog without a button, so the listener hears
        // onCancel here instead of from onClick.
        super.onCancel(dialog);
        if (listener != null) listener.onCancel();
    }

    /** Safe to call when the dialog is not showing (callers do it from onPause) */
    @Override
    public void dismiss() {
        // isAdded skips fragments not attached, and the state-loss variant avoids the exception
        // dismiss throws after state is saved.
        if (isAdded()) dismissAllowingStateLoss();
    }
}
