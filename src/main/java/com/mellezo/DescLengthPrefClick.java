package com.mellezo;

import android.preference.Preference;

class DescLengthPrefClick
        implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    DescLengthPrefClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public boolean onPreferenceClick(Preference preference) runs when the user clicks desc max length option
     */
    public boolean onPreferenceClick(Preference preference) {
        // The dialog reloads the stored length each time, with 300 as the default when nothing is
        // stored.
        fragment.showDescLengthDialog();
        return false;
    }
}
