/*
 * Dialog button handler that only calls applyTagSelection on ListEntry; the pressed button index
 * is not used.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that applies the tag selection. */
class ListEntrySelectionListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntrySelectionListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.applyTagSelection();
    }
}
