/*
 * Dialog button handler that only calls applyTagSelection on ListCatLoc; the pressed button index
 * is not used.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that applies the tag selection. */
class CatLocResetListener implements DialogInterface.OnClickListener {
    final ListCatLoc owner;
    CatLocResetListener(ListCatLoc owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.applyTagSelection();
    }
}
