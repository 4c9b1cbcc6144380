package com.mellezo;

import android.preference.Preference;

import com.britenex.share.ShareIntents;

class DateFormatPrefClick
        implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    DateFormatPrefClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public boolean onPreferenceClick(Preference preference) run when the user clicks date format option
     */
    public boolean onPreferenceClick(Preference preference) {
        ShareIntents.openDateTimeFormat(fragment.activity, true, false);
        // Unlike the other settings listeners, this returns true, so the click counts as handled
        // and no attached intent starts.
        return true;
    }
}
