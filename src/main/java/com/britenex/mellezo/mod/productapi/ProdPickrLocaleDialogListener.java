/*
 * Applies a choice from the locale dialog: the clicked index becomes the owner's locale, is
 * committed under key_prod_db_locale and labels the locale button.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.DialogInterface;

import com.britenex.share.mod.api.amazon.AmazonProductApi;

class ProdPickrLocaleDialogListener implements DialogInterface.OnClickListener {
    final ProdPickr owner;

    ProdPickrLocaleDialogListener (ProdPickr v) {
        owner = v;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
		owner.localeIndex = whichButton;
		owner.prefsEditor.putInt("key_prod_db_locale", owner.localeIndex);
		owner.prefsEditor.commit();
		// whichButton must be a valid index into countryNames.
		owner.localeButton.setText(AmazonProductApi.countryNames[owner.localeIndex]);
    }
}
