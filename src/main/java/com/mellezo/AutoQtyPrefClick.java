package com.mellezo;

import android.preference.Preference;

class AutoQtyPrefClick implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    AutoQtyPrefClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public boolean onPreferenceClick(Preference preference)
     * - runs when the user clicks auto inventory update option
     */
    public boolean onPreferenceClick(Preference preference) {
        fragment.showAutoQtyDialog();
        // Returning false lets the framework also start this preference's intent, if one is
        // attached.
        return false;
    }
}
