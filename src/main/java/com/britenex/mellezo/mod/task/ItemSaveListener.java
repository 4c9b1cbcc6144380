/*
 * On any button click, calls saveItem with the edit flag given at construction; which button was
 * clicked is ignored.
 */
package com.britenex.mellezo.mod.task;

import android.content.DialogInterface;

class ItemSaveListener implements DialogInterface.OnClickListener {

    final ListTaskItem owner;
    final boolean edit;

    ItemSaveListener(ListTaskItem owner, boolean edit) {
        this.owner = owner;
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.saveItem(edit);
    }
}
