/*
 * Confirms the delete-list dialog: it removes the selected list and its items through the
 * activity's TaskHelper, then shows the outcome in a toast.
 */
package com.britenex.mellezo.mod.task;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mellezo.R;

class DeleteListListener implements DialogInterface.OnClickListener {

    final ListTaskHeader header;

    DeleteListListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        /* Delete all items first, and then header. */
        header.taskHelper.removeHeader(header.selectedHeaderId, header.selectedReminderDate);

        /* Display whether the deletion was a success or fail. */
        String msg;
        // The counts come from this removeHeader() call, which resets them first. Zero deleted
        // headers counts as failure, and the header cursor is requeried only on success.
        if (header.taskHelper.deletedHeaderCount > 0) {
            msg = header.taskHelper.deletedItemCount + " items deleted with the list";
            header.headerCursor.requery();
        } else {
            msg = header.getString(R.string.share_delete_failed);
        }
        Toast.makeText(header, msg, Toast.LENGTH_SHORT).show();
    }
}
