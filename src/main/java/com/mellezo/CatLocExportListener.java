/*
 * Click handler that builds an EntrySearch from the label ListCatLoc is showing and opens the
 * entry list with it in mode 3. The search holds the label's name, the ids that collectDescendants
 * returns with the flag true, and the icon index of this row.
 */
package com.mellezo;

import android.view.View;

import java.util.List;

import com.mellezo.data.EntrySearch;
import com.mellezo.data.Navigator;
import com.mellezo.data.SummaryItem;

/** Opens the entry list filtered by the current label and its descendants. */
class CatLocExportListener implements View.OnClickListener {
    final ListCatLoc owner;
    /**
     * Row this listener was bound to; only its iconIndex is read.
     */
    final SummaryItem entry;
    CatLocExportListener(ListCatLoc owner, SummaryItem entry) { this.owner = owner; this.entry = entry; }

    @Override public void onClick(View v) {
        EntrySearch criteria = new EntrySearch();
        int labelType = owner.labelType;
        // The label comes from owner's navigation state rather than from entry, so every row
        // shares it and only the icon differs.
        long currentLabelId = owner.navigation.currentId;
        String name = owner.entryRepository.getLabelName(currentLabelId);
        List<Long> descendantIds = owner.entryRepository.collectDescendants(labelType, currentLabelId, true);
        int iconIndex = entry.iconIndex;
        criteria.setSubSelection(labelType, name, descendantIds, iconIndex);
        Navigator.startListEntryWithParams(owner, 3, criteria);
    }
}
