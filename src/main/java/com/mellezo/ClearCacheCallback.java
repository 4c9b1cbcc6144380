/*
 * Callback handed to the chain built in SettingsFragment.clearCache; its a method deletes files
 * under MyApp.cacheDir and toasts the count.
 */
package com.mellezo;

import android.widget.Toast;

import com.mellezo.data.MyApp;
import com.britenex.share.utils.FileUtils;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class ClearCacheCallback
        extends n {
    final /* synthetic */ SettingsFragment fragment;

    ClearCacheCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Removes the cached files and reports how many were removed.
     */
    public void a(h dialog) {
        // The returned number goes straight into the toast, so with 12 files deleted it reads "12
        // cache files removed".
        int i = FileUtils.deleteFiles(MyApp.cacheDir, null, true);
        Toast.makeText(fragment.activity, i + " cache files removed", Toast.LENGTH_SHORT).show();
    }
}
