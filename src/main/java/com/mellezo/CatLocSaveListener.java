/*
 * Saves the label name dialog by inserting a new label under the current navigation parent or
 * renaming the selected one through entryRepository. On success it refreshes the owner's cached
 * list for that label type, and it always redraws items and header afterwards.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

/** Save button of the label name dialog — inserts a new label or renames the selected one. */
class CatLocSaveListener implements DialogInterface.OnClickListener {
    final ListCatLoc owner;
    CatLocSaveListener(ListCatLoc owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        String newName = owner.renameInput.getText().toString();
        long parentRowId = owner.navigation.currentId;
        int labelType = owner.labelType;
        boolean success = false;

        // A selectedId of -1 means no label is selected, so the name creates a new label; any
        // other value renames that label.
        if (owner.selectedId == -1L) {
            owner.selectedId = owner.entryRepository.insertLabel(labelType, newName, parentRowId);
            // Only a positive returned row id counts as a successful insert.
            if (owner.selectedId > 0L) {
                success = true;
                // Type 1 refreshes the category list and any other type the location list, both
                // loaded with -1 as the filter argument.
                if (owner.labelType == 1) {
                    owner.categoryList = owner.entryRepository.createFilteredLabelList(labelType, -1);
                } else {
                    owner.locationList = owner.entryRepository.createFilteredLabelList(labelType, -1);
                }
            }
        } else {
            int rows = owner.entryRepository.renameLabel(owner.selectedId, newName);
            // The rename succeeds when at least one row changed.
            if (rows > 0) {
                success = true;
                if (owner.labelType == 1) {
                    owner.categoryList = owner.entryRepository.createFilteredLabelList(labelType, -1);
                } else {
                    owner.locationList = owner.entryRepository.createFilteredLabelList(labelType, -1);
                }
            }
        }
        if (!success) Toast.makeText(owner, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        // Runs after a failure too, redrawing from the owner's current state.
        owner.reloadItems();
        owner.updateHeader();
    }
}
