package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that deletes the label and closes the list. */
class ListEntryDeleteLabelListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryDeleteLabelListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.deleteLabel();
        owner.finish();
    }
}
