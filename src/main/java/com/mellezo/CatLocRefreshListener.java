/*
 * Dialog button handler for ListCatLoc that only calls refreshAll and ignores which button was
 * pressed.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that triggers a full refresh. */
class CatLocRefreshListener implements DialogInterface.OnClickListener {
    final ListCatLoc owner;
    CatLocRefreshListener(ListCatLoc owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.refreshAll();
    }
}
