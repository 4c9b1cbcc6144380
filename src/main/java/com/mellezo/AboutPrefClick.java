package com.mellezo;

import android.preference.Preference;

import com.britenex.share.ShareIntents;

class AboutPrefClick
        implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    AboutPrefClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public boolean onPreferenceClick(Preference preference) runs when the user clicks About option
     */
    public boolean onPreferenceClick(Preference preference) {
        ShareIntents.openAboutUs(fragment.activity);
        // Returning false leaves the click unhandled, so any intent attached to this preference
        // would also start.
        return false;
    }
}
