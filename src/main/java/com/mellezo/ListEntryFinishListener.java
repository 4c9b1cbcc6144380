package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that updates the label and closes the list. */
class ListEntryFinishListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryFinishListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        // The label is updated before finish so the change is made before closing.
        owner.updateLabel();
        owner.finish();
    }
}
