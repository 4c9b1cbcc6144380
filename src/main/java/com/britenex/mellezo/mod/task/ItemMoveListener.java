/*
 * Moves the item to the target whose id sits at the clicked position, so targetIds must line up
 * with the dialog's list entries.
 */
package com.britenex.mellezo.mod.task;

import android.content.DialogInterface;

class ItemMoveListener implements DialogInterface.OnClickListener {

    final ListTaskItem owner;
    final long[] targetIds;

    ItemMoveListener(ListTaskItem owner, long[] targetIds) {
        this.owner = owner;
        this.targetIds = targetIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.moveItem(targetIds[which]);
    }
}
