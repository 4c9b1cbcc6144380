/*
 * Saves the picked index from the country list in SettingsFragment.chooseDbLocale under
 * "key_prod_db_locale", the same key that method reads back on its next call.
 */
package com.mellezo;

import android.view.View;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.s;

class DbLocaleSelectListener
        implements s {
    final /* synthetic */ SettingsFragment fragment;

    DbLocaleSelectListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean a(h dialog, View view, int which, CharSequence text) {
        fragment.prefsEditor.putInt("key_prod_db_locale", which);
        fragment.prefsEditor.commit();
        return true;
    }
}
