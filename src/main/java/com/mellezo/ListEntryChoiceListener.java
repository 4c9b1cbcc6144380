/*
 * Single-choice handler that stores the tapped position in mergeSelector.selectedIndex, which
 * ListEntryMergeListener reads to pick the merge target.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Radio button change inside the merge dialog. */
class ListEntryChoiceListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryChoiceListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.mergeSelector.selectedIndex = which;
    }
}
