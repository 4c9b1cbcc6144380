/*
 * Confirm handler of ListEntry's new-label dialog. newDialogType 21 maps to label type 1, 22 to
 * type 2, and anything else to type 0. The label is inserted with parent 0. On success the
 * matching selector is rebuilt (types 1 and 2 are also handed to listAdapter), and dialog
 * newDialogType is recreated.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

/** Create button in a "New ..." dialog — inserts the new tag/category/location. */
class ListEntryCreateListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryCreateListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        String newName = owner.newNameEditText.getText().toString();
        int labelType;
        // ListEntryTypeAListener sets 22, which gives type 2 and a rebuilt locationSelector.
        // ListEntryTypeBListener's 20 falls through to type 0 and tagSelector.
        if (owner.newDialogType == 21)      labelType = 1;
        else if (owner.newDialogType == 22) labelType = 2;
        else                                labelType = 0;
        long newId = owner.labelDao.insertLabel(labelType, newName, 0L);
        // A non-positive id counts as failure and only shows a toast.
        if (newId > 0L) {
            if (owner.newDialogType == 21) {
                owner.categorySelector = owner.labelDao.createLabelList(labelType);
                owner.listAdapter.setResolver(labelType, owner.categorySelector);
            } else if (owner.newDialogType == 22) {
                owner.locationSelector = owner.labelDao.createLabelList(labelType);
                owner.listAdapter.setResolver(labelType, owner.locationSelector);
            } else {
                owner.tagSelector = owner.labelDao.createLabelList(labelType);
            }
            // removeDialog drops the cached instance, so showDialog rebuilds it from the new
            // selector rather than reusing the old list.
            owner.removeDialog(owner.newDialogType);
            owner.showDialog(owner.newDialogType);
        } else {
            Toast.makeText(owner, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
