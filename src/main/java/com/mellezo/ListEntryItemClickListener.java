/*
 * Row click handler for ListEntry that stores the clicked id and position on owner. In selection
 * mode 0 it opens the detailed entry viewer. In any other mode it toggles the row in listAdapter
 * and refreshes the selection bar.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.Navigator;

/** In normal mode opens the entry viewer with the ids of the list; otherwise toggles the row's selection. */
class ListEntryItemClickListener implements AdapterView.OnItemClickListener {
    final ListEntry owner;
    ListEntryItemClickListener(ListEntry owner) { this.owner = owner; }

    @Override public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        owner.itemId = id;
        owner.itemPosition = pos;
        if (owner.selectionMode == 0) {
            // With one row or none, ids stays null and selectedIndex stays -1, so the viewer gets
            // only the clicked id.
            long[] ids = null;
            int selectedIndex = -1;
            int count = owner.itemCursor.getCount();
            if (count > 1) {
                ids = new long[count];
                // Column 0 of each row is read as its id. For example, rows with ids 5, 8 and 9
                // and a click on 8 give ids [5, 8, 9] and selectedIndex 1. The loop leaves the
                // shared cursor on the last row.
                for (int i = 0; i < count; i++) {
                    owner.itemCursor.moveToPosition(i);
                    ids[i] = owner.itemCursor.getLong(0);
                    if (ids[i] == owner.itemId) {
                        selectedIndex = i;
                    }
                }
            }
            long clickedId = owner.itemId;
            Navigator.startViewEntryDetailed(owner, ids, selectedIndex, clickedId, -1, -1L, -1L, -1L, -1);
        } else {
            owner.listAdapter.toggleSelection(pos);
            owner.updateSelectionBar();
        }
    }
}
