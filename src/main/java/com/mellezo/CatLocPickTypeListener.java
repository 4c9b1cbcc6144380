/*
 * Sets newEntryKind to 21 before recreating dialog 24, so CatLocAddDialogListener maps that kind
 * to label type 0 on confirm.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Opens the new-label dialog for a tag. */
class CatLocPickTypeListener implements DialogInterface.OnClickListener {
    final ListCatLoc owner;
    CatLocPickTypeListener(ListCatLoc owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.newEntryKind = 21;
        owner.removeDialog(24);
        owner.showDialog(24);
    }
}
