/*
 * Builds a SQL WHERE clause for entries with text03 'N' and this icon index, narrowed to owner's
 * current label according to listType. It opens a new entry list in mode 3 with that clause and an
 * HTML subtitle.
 */
package com.mellezo;

import android.view.View;

import com.mellezo.data.LabelOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.Navigator;

/** Tapping an icon opens the entries with that icon within the current label. */
class ListEntryIconClickListener implements View.OnClickListener {
    final ListEntry owner;
    /**
     * Icon index this button was created for; it is used in the clause and as the index into
     * MarkerSelection.markerNames.
     */
    final int iconIndex;
    ListEntryIconClickListener(ListEntry owner, int iconIndex) { this.owner = owner; this.iconIndex = iconIndex; }

    @Override public void onClick(View v) {
        String where = "text03='N' AND inte02=" + iconIndex;
        // listType 1 filters on inte04 and 2 on inte06, while 0 matches ids listed in l002 for the
        // label; any other value adds no label filter. For example, icon 3, listType 1 and labelId
        // 42 give text03='N' AND inte02=3 AND inte04=42.
        if (owner.listType == 1) {
            where = where + " AND inte04=" + owner.labelId;
        } else if (owner.listType == 2) {
            where = where + " AND inte06=" + owner.labelId;
        } else if (owner.listType == 0) {
            where = where + " AND _id IN ( SELECT inte01 FROM l002 WHERE inte02=" + owner.labelId + " )";
        }
        String subtitle = "Icon: " + MarkerSelection.markerNames[iconIndex];
        // The type name is appended only for listType 0 to 2, the range that typeNames is indexed
        // with here, and joined with a <br> tag.
        if (owner.listType >= 0 && owner.listType <= 2) {
            subtitle = subtitle + "<br>" + LabelOperations.typeNames[owner.listType]
                    + ": " + owner.labelName;
        }
        Navigator.startListEntry(owner, 3, -1L, where, null, subtitle);
    }
}
