/*
 * Rename confirm handler. labelName takes the typed text before the update, whatever the result.
 * The activity title changes only when renameLabel reports at least one row; otherwise a toast is
 * shown.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

/** Save button in "Rename label" dialog — commits the new label name. */
class ListEntryRenameListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryRenameListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.labelName = owner.renameEditText.getText().toString();
        int rows = owner.labelDao.renameLabel(owner.labelId, owner.labelName);
        if (rows > 0) owner.setTitle(owner.labelName);
        else Toast.makeText(owner, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
    }
}
