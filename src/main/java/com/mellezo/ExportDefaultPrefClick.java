package com.mellezo;

import android.preference.Preference;

import com.britenex.share.ShareIntents;

class ExportDefaultPrefClick implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    ExportDefaultPrefClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public boolean onPreferenceClick(Preference preference) runs when the user clicks export default value option
     */
    public boolean onPreferenceClick(Preference preference) {
        // Returning false leaves the click unhandled, so an intent attached to this preference
        // would also start.
        ShareIntents.openAccounts(fragment.activity, true, true, false, false, false);
        return false;
    }
}
