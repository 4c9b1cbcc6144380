package com.mellezo;

import android.content.Intent;
import android.preference.Preference;

class BackupRestorePrefClick implements Preference.OnPreferenceClickListener {
    final /* synthetic */ SettingsFragment fragment;

    BackupRestorePrefClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * public boolean onPreferenceClick(Preference preference) runs when the user clicks data transfer demo option
     */
    public boolean onPreferenceClick(Preference preference) {
        // Opens the same screen as prf_backup_restore, but passes mExtraBackupMode as the int 1.
        Intent intent = new Intent(fragment.activity, PrefBackupLocal11.class);
        intent.putExtra("mExtraBackupMode", 1);
        fragment.startActivity(intent);
        return false;
    }

}
