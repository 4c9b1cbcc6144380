/*
 * Copies the length typed in SettingsFragment's lengthEdit field into savedLength and into
 * "default_desc_length".
 */
package com.mellezo;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class DescLengthSaveCallback
        extends n {
    final /* synthetic */ SettingsFragment fragment;


    DescLengthSaveCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stores the entered description length.
     */
    public void a(h dialog) {
        String str = fragment.lengthEdit.getText().toString();
        try {
            // If the text is not a number, currentLength keeps the value set when the dialog
            // opened or by the last plus or minus tap.
            fragment.currentLength = Integer.parseInt(str);

        } catch (Exception e) {

        }
        fragment.savedLength = fragment.currentLength;
        fragment.prefsEditor.putInt("default_desc_length", fragment.savedLength);
        fragment.prefsEditor.commit();
    }
}
