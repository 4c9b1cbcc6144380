package com.mellezo;

import android.preference.Preference;

class ColorThemePrefClick implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    ColorThemePrefClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public boolean onPreferenceClick(Preference preference) - runs when the user clicks color theme option
     */
    public boolean onPreferenceClick(Preference preference) {
        fragment.chooseColorTheme();
        // Returning false leaves the click unhandled, so an intent set on this preference would
        // still start.
        return false;
    }

}
