package com.mellezo;

import android.preference.Preference;

class DbLocalePrefClick
        implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    DbLocalePrefClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public boolean onPreferenceClick(Preference preference) runs when the user clicks Amazon product search locale option
     */
    public boolean onPreferenceClick(Preference preference) {
        fragment.chooseDbLocale();
        // Returning false keeps default handling. The chosen locale is stored by
        // DbLocaleSelectListener.
        return false;
    }
}
