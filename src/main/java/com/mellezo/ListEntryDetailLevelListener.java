/*
 * Stores the tapped index as detailLevel and commits it to preferences. It then reloads the cursor
 * before updating the group chips and summary, so both follow the reloaded query.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Detail level dialog — persists choice and requeries cursor. */
class ListEntryDetailLevelListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryDetailLevelListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.detailLevel = which;
        owner.prefsEditor.putInt("key_listentry_detail_level", owner.detailLevel);
        owner.prefsEditor.commit();
        owner.reloadCursor();
        owner.updateGroupChips();
        owner.updateSummary();
    }
}
