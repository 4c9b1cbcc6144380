/*
 * Stores the tapped index as sortOrder and commits it under key_listentry_sort_order. It then
 * reloads the cursor and summary, but unlike the detail-level handler it leaves the group chips
 * alone.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Sort order dialog button; persists and re-queries. */
class ListEntrySortOrderListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntrySortOrderListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.sortOrder = which;
        owner.prefsEditor.putInt("key_listentry_sort_order", owner.sortOrder);
        owner.prefsEditor.commit();
        owner.reloadCursor();
        owner.updateSummary();
    }
}
