/*
 * Applies a search type picked in the dialog: commits its index under prod_search_type, shows its
 * name on the type button and sets the matching input type on the search field.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.DialogInterface;

class ProdPickrSearchTypeDialogListener implements DialogInterface.OnClickListener {
    final ProdPickr owner;

    ProdPickrSearchTypeDialogListener (ProdPickr v) {
        owner = v;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
		owner.searchType = whichButton;
		owner.prefsEditor.putInt("prod_search_type", owner.searchType);
		owner.prefsEditor.commit();
		owner.typeButton.setText(ProdPickr.searchTypeNames[owner.searchType]);
		owner.searchInput.setInputType(ProdPickr.searchInputTypes[owner.searchType]);
    }
}
