/*
 * Passes each row click of the item ListView to ListTaskItem.openItem with the row position;
 * openItem then either toggles the selection or opens the edit dialog.
 */
package com.britenex.mellezo.mod.task;

import android.view.View;
import android.widget.AdapterView;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

    final ListTaskItem owner;

    TaskItemClickListener(ListTaskItem owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.openItem(position);
    }
}
