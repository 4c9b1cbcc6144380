/*
 * Sets newDialogType to 22 before recreating dialog 23, so ListEntryCreateListener later inserts
 * label type 2.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Opens the new-label dialog for a location. */
class ListEntryTypeAListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryTypeAListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.newDialogType = 22;
        owner.removeDialog(23);
        owner.showDialog(23);
    }
}
