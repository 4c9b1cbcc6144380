/*
 * Same behaviour as ListEntryRefreshListener: any press of this button only calls refreshView on
 * ListEntry.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that refreshes the view. */
class ListEntryReloadListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryReloadListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.refreshView();
    }
}
