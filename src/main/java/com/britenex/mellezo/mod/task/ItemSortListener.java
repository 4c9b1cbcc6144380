/*
 * Callback for the item sort dialog: it closes the dialog, then passes the tapped row index to
 * ListTaskItem.setSortOrder as the new sort order.
 */
package com.britenex.mellezo.mod.task;

import android.content.DialogInterface;

class ItemSortListener implements DialogInterface.OnClickListener {

    final ListTaskItem owner;

    ItemSortListener(ListTaskItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.setSortOrder(which);
    }
}
