/*
 * Opens the item screen for a tapped list row.
 */
package com.britenex.mellezo.mod.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HeaderItemClickListener implements AdapterView.OnItemClickListener {

    final ListTaskHeader header;

    HeaderItemClickListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

		/* Get row ID, pass to activity, and open Todo item list view. */
        header.selectedHeaderId = id;
        Intent i = new Intent(header, ListTaskItem.class);
        i.putExtra("mSelectedHeaderId", header.selectedHeaderId);
        header.startActivity(i);
    }


}
