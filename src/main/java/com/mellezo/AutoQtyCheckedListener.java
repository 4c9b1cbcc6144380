package com.mellezo;

import android.widget.CompoundButton;

class AutoQtyCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
    final /* synthetic */ SettingsFragment fragment;

    AutoQtyCheckedListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public void onCheckedChanged(CompoundButton button, boolean isChecked)
     * - runs when auto update inventory option is checked
     */
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each toggle is written and committed immediately. The row summary is then refreshed to
        // match the stored flag.
        fragment.prefsEditor.putBoolean("key_auto_qty_update", isChecked);
        fragment.prefsEditor.commit();
        fragment.updateAutoQtySummary();
    }
}
