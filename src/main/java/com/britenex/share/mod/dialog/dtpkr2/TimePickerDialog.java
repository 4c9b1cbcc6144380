/*
 * newInstance keeps the listener, hour, minute, 24-hour flag and vibrate flag in fields;
 * onCreateDialog builds a TimePicker from them inside an AlertDialog whose buttons setOptions
 * picked; onClick passes the picker's time, a clear or a cancel to the listener. setOptions only
 * counts before the dialog is created, and setTime also updates a picker already built.
 */
package com.britenex.share.mod.dialog.dtpkr2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

import com.britenex.share.R;

/** Time picker dialog over the platform TimePicker. */
public class TimePickerDialog extends DialogFragment implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {

    private TimePickerListener listener;
    private int hour;
    private int minute;
    /**
     * Chooses 24-hour display or AM/PM; the hour values passed around stay 0 to 23 either way.
     */
    private boolean is24Hour;
    private boolean vibrate;
    private boolean showSet = true;
    private boolean showClear = false;
    private boolean showCancel = true;
    /**
     * Null until onCreateDialog; setTime checks for that, and onClick only runs once the dialog
     * exists.
     */
    private TimePicker picker;

    public static TimePickerDialog newInstance(TimePickerListener listener, int hourOfDay, int minute, boolean is24HourMode, boolean vibrate) {
        TimePickerDialog fragment = new TimePickerDialog();
        fragment.listener = listener;
        fragment.setTime(hourOfDay, minute);
        fragment.is24Hour = is24HourMode;
        fragment.vibrate = vibrate;
        return fragment;
    }

    /** Which buttons the dialog shows: Set, Clear, Cancel */
    public void setOptions(boolean showSet, boolean showClear, boolean showCancel) {
        this.showSet = showSet;
        this.showClear = showClear;
        this.showCancel = showCancel;
    }

    public void setTime(int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
        if (picker != null) {
            picker.setHour(hourOfDay);
            picker.setMinute(minute);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        picker = new TimePicker(getActivity());
        picker.setIs24HourView(is24Hour);
        picker.setHour(hour);
        picker.setMinute(minute);
        // Every hour or minute change then calls onTimeChanged, which vibrates when the flag is
        // set.
        picker.setOnTimeChangedListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(picker);
        if (showSet) builder.setPositiveButton(R.string.share_set, this);
        if (showClear) builder.setNeutralButton(R.string.share_clear, this);
        if (showCancel) builder.setNegativeButton(R.string.share_cancel, this);
        return builder.create();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (vibrate) view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener, the buttons just close the dialog.
        if (listener == null) return;

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Focus is cleared before reading so a value still being typed into a field is
                // applied.
                picker.clearFocus();
                hour = picker.getHour();
                minute = picker.getMinute();
                // Kept in the fields too, so a rebuilt dialog starts from the time just set.
                listener.onTimeSet(hour, minute);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                listener.onTimeCleared();
                break;
            default:
                listener.onCancel();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached by the back key or a touch outside, not by the Cancel button, which goes through
        // onClick.
        super.onCancel(dialog);
        if (listener != null) listener.onCancel();
    }

    /** Safe to call when the dialog is not showing (callers do it from onPause) */
    @Override
    public void dismiss() {
        // Skips unattached fragments and, unlike dismiss, does not throw when called after the
        // activity saved its state.
        if (isAdded()) dismissAllowingStateLoss();
    }
}
