package com.mellezo;

import android.view.View;

import com.mellezo.data.Navigator;

/** Opens the entry list for the current label type. */
class CatLocOpenListener implements View.OnClickListener {
    final ListCatLoc owner;
    CatLocOpenListener(ListCatLoc owner) { this.owner = owner; }

    @Override public void onClick(View v) {
        int labelType = owner.labelType;
        // Uses the current label type but always passes -1 as label id.
        Navigator.startListEntryByLabel(owner, labelType, -1L);
    }
}
