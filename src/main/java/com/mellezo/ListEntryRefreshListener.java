/*
 * Dialog button handler that calls refreshView on ListEntry and ignores which button was pressed.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that triggers a full refresh. */
class ListEntryRefreshListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryRefreshListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.refreshView();
    }
}
