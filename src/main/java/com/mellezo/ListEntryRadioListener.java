/*
 * Single-choice handler that stores the tapped position in locationSelector.selectedIndex,
 * replacing any earlier choice; nothing is written to the database here.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Radio button change inside the choose-location dialog. */
class ListEntryRadioListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryRadioListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.locationSelector.selectedIndex = which;
    }
}
