/*
 * Guards the default group preference so that the icon dialog opens only when the marker data
 * store has selected ids.
 */
package com.mellezo;

import android.preference.Preference;
import android.widget.Toast;

class DefaultGroupPrefClick
        implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    DefaultGroupPrefClick(SettingsFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * public boolean onPreferenceClick(Preference preference) runs when the user clicks group marker option
     */
    public boolean onPreferenceClick(Preference preference) {
        // The null check comes first, so a missing list falls through to the toast instead of
        // throwing; an empty list also gets the toast.
        if ((fragment.dataStore.selectedIds != null) && (fragment.dataStore.selectedIds.size() != 0))
            fragment.openShareIcons();
        else
            Toast.makeText(fragment.activity, R.string.share_m_icon_no_available, Toast.LENGTH_LONG).show();
        return false;
    }
}
