/*
 * Sets newDialogType to 21 and recreates dialog 23; ListEntryCreateListener maps 21 to label type
 * 1 and categorySelector.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Opens the new-label dialog for a category. */
class ListEntryTypeCListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryTypeCListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.newDialogType = 21;
        owner.removeDialog(23);
        owner.showDialog(23);
    }
}
