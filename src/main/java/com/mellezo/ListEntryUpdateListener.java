/*
 * Dialog button handler that only calls applyLocationSelection on ListEntry; the pressed button
 * index is not used.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that applies the location selection. */
class ListEntryUpdateListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryUpdateListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.applyLocationSelection();
    }
}
