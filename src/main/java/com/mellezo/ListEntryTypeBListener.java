/*
 * Sets newDialogType to 20 and recreates dialog 23; ListEntryCreateListener maps 20 to label type
 * 0.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Opens the new-label dialog for a tag. */
class ListEntryTypeBListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryTypeBListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.newDialogType = 20;
        owner.removeDialog(23);
        owner.showDialog(23);
    }
}
