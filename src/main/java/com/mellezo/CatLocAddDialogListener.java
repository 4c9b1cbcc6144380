/*
 * Handles the confirm button of ListCatLoc's new-label dialog. It reads the typed name, maps
 * newEntryKind to a label type and inserts the label with parent 0. On success it rebuilds the
 * matching list on owner and reopens the same dialog; on failure it only shows a toast.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

/** Add new label — inserts and re-queries the corresponding list. */
class CatLocAddDialogListener implements DialogInterface.OnClickListener {
    final ListCatLoc owner;
    CatLocAddDialogListener(ListCatLoc owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        String labelName = owner.newNameInput.getText().toString();
        int labelType;
        // Kind 22 gives type 1, kind 23 gives type 2, and every other kind gives type 0.
        switch (owner.newEntryKind) {
            case 22: labelType = 1; break;
            case 23: labelType = 2; break;
            default: labelType = 0; break;
        }
        long newId = owner.entryRepository.insertLabel(labelType, labelName, 0L);
        // Only a positive id counts as success; zero or a negative id falls through to the toast.
        if (newId > 0L) {
            if (owner.newEntryKind == 22) {
                owner.categoryList = owner.entryRepository.createFilteredLabelList(labelType, -1);
                owner.itemAdapter.setSelector(labelType, owner.categoryList);
            } else if (owner.newEntryKind == 23) {
                owner.locationList = owner.entryRepository.createFilteredLabelList(labelType, -1);
                owner.itemAdapter.setSelector(labelType, owner.locationList);
            } else {
                // Type 0 rebuilds tagList with the unfiltered createLabelList, and no adapter
                // selector is set for it.
                owner.tagList = owner.entryRepository.createLabelList(labelType);
            }
            // removeDialog drops the cached dialog, so showDialog rebuilds it from the refreshed
            // list instead of reusing the old one.
            owner.removeDialog(owner.newEntryKind);
            owner.showDialog(owner.newEntryKind);
        } else {
            Toast.makeText(owner, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
