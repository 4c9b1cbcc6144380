package com.mellezo;

import android.preference.Preference;

class ClearCachePrefClick implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    ClearCachePrefClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public boolean onPreferenceClick(Preference preference) runs when the user clicks clean cache option
     */
    public boolean onPreferenceClick(Preference preference) {
        // clearCache itself deletes nothing; removal happens in ClearCacheCallback.
        fragment.clearCache();
        return false;
    }
}
