/*
 * Dialog button handler that deletes the selected list and its items through ExpenseManager. It
 * then reports the number of items removed, or a failure message.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mellezo.R;

class DeleteListListener implements DialogInterface.OnClickListener {

    final ListExpnHeader activity;

    DeleteListListener( ListExpnHeader act ) {
        activity = act;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.expenseManager.removeHeader( activity.selectedHeaderId );
        String msg1 = "";
        // removeHeader leaves its counts in ExpenseManager fields. A header count of zero means
        // the list row was not deleted, so the cursor is not refreshed.
        if ( activity.expenseManager.headerDeleteCount > 0 ) {
            msg1 = activity.expenseManager.itemDeleteCount +" items deleted with the list";
            activity.headerCursor.requery();
        }
        else
            msg1 = activity.getString( R.string.share_delete_failed );

        Toast.makeText( activity, msg1, Toast.LENGTH_SHORT).show();
    }

}
