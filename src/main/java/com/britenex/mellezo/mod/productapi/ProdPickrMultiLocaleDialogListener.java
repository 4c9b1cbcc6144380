/*
 * Stores the clicked index from the locale dialog as the owner's locale and saves it under
 * key_prod_db_locale, committing the preference at once.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.DialogInterface;

class ProdPickrMultiLocaleDialogListener implements DialogInterface.OnClickListener {
    final ProdPickrMulti owner;

    ProdPickrMultiLocaleDialogListener (ProdPickrMulti v) {
        owner = v;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
		owner.localeIndex = whichButton;
		owner.prefsEditor.putInt("key_prod_db_locale", owner.localeIndex);
		owner.prefsEditor.commit();
    }
}
