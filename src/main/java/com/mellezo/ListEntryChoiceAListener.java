/*
 * Single-choice handler that stores the tapped position in categorySelector.selectedIndex,
 * replacing any earlier choice; no database work happens here.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Radio button change inside the category chooser. */
class ListEntryChoiceAListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryChoiceAListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.categorySelector.selectedIndex = which;
    }

}
