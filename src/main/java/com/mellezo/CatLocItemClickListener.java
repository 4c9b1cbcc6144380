/*
 * Row click handler for ListCatLoc that flips the clicked row's selection in detailAdapter, then
 * calls updateSelectionBar so the bar matches the new state.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

/** Item click toggles the selection of the clicked row. */
class CatLocItemClickListener implements AdapterView.OnItemClickListener {
    final ListCatLoc owner;
    CatLocItemClickListener(ListCatLoc owner) { this.owner = owner; }

    @Override public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        owner.detailAdapter.toggleSelection(pos);
        owner.updateSelectionBar();
    }
}
