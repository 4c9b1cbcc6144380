/*
 * Dialog button handler that delegates to ListCatLoc.refreshAll, with the same behaviour as
 * CatLocRefreshListener.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that triggers a full refresh. */
class CatLocReloadListener implements DialogInterface.OnClickListener {
    final ListCatLoc owner;
    CatLocReloadListener(ListCatLoc owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.refreshAll();
    }
}
