/*
 * Confirms the duplicate-list dialog: it copies the selected list and its items under the name
 * typed in the dialog, then shows the result in a toast.
 */
package com.britenex.mellezo.mod.task;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class DuplicateListListener implements DialogInterface.OnClickListener {

    final ListTaskHeader header;
    final EditText input;

    DuplicateListListener(ListTaskHeader header, EditText input) {
        this.header = header;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        // Row id of the new list. duplicateHeader() copies items only when this is above zero, and
        // zero or less is reported as failure.
        long newRowId;

        /* Store UI name into variable. */
        header.selectedTitle = input.getText().toString();

        /* Duplicate the selected list under the new name. */
        newRowId = header.taskHelper.duplicateHeader(header.selectedHeaderId, header.selectedTitle);

            /* Success */
        if (newRowId > 0) {
            Toast.makeText(header, "List duplicated", Toast.LENGTH_SHORT).show();
            // Requery so the new list appears.
            header.headerCursor.requery();
        }
		/* Fail, encountered error during update. */
        else {
            Toast.makeText(header, "Duplication failed", Toast.LENGTH_SHORT).show();
        }

    }
}
