/*
 * Dialog button handler that only calls applyCategorySelection on ListEntry; the pressed button
 * index is not used.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that applies the category selection. */
class ListEntryActionListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryActionListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.applyCategorySelection();
    }
}
