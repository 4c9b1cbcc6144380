package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that deletes the label and closes the list. */
class ListEntrySaveFinishListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntrySaveFinishListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.deleteLabel();
        owner.finish();
    }
}
