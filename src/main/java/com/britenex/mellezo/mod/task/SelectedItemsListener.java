/*
 * Positive-button callback of a confirm dialog: it runs ListTaskItem.applyToSelected with the
 * action fixed at construction (1, delete, in ListTaskItem).
 */
package com.britenex.mellezo.mod.task;

import android.content.DialogInterface;

class SelectedItemsListener implements DialogInterface.OnClickListener {

    final ListTaskItem owner;
    final int action;

    SelectedItemsListener(ListTaskItem owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.applyToSelected(action);
    }
}
