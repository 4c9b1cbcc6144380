package com.mellezo;

import android.content.DialogInterface;

/** Toggling any tag checkbox records the check state on the corresponding item. */
class ListEntryMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ListEntry owner;
    ListEntryMultiChoiceListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which indexes tagSelector.items in the order of the dialog's checkbox rows.
        owner.tagSelector.items.get(which).checked = isChecked;
    }
}
