package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that discards the dialog so it is rebuilt next time. */
class EditEntryDismissListener implements DialogInterface.OnClickListener {
    final EditEntry owner;
    EditEntryDismissListener(EditEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Removing dialog 10 discards it, so the next showDialog(10) builds it again.
        owner.removeDialog(10);
    }
}
