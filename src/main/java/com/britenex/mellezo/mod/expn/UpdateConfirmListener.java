/*
 * Applies the group update the user confirmed, chosen by the activity's pendingUpdate code. Code
 * 24 writes groupDate and code 23 writes newItemsAmount to the rows grouped under the current
 * header; any other code does nothing. The toast shows how many rows changed.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mellezo.R;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final ListExpnItem activity;

    UpdateConfirmListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        if ( activity.pendingUpdate == 24 ) {
            String update = activity.expenseManager.updateItemsDate( activity.headerId, activity.groupDate ) +
                    " "+ activity.getString( R.string.share_items_updated );
            Toast.makeText( activity, update, Toast.LENGTH_LONG ).show();
            activity.itemCursor.requery();
        }
        else if ( activity.pendingUpdate == 23 ) {
            String update = activity.expenseManager.updateItemsAmount( activity.headerId, activity.newItemsAmount ) +
                    " "+ activity.getString( R.string.share_items_updated );
            Toast.makeText( activity, update, Toast.LENGTH_LONG ).show();
            activity.itemCursor.requery();
            // Only the amount change alters the list total, so only this branch refreshes the
            // header info.
            activity.updateHeaderInfo(); //update header
        }
    }

}
