/*
 * Handles the add button on the item screen. It reads the description and amount fields of the
 * activity and stores a new item under the activity's current header, stamped with the current
 * time. It then refreshes the item cursor and header info and clears both fields.
 */
package com.britenex.mellezo.mod.expn;

import android.view.View;
import android.widget.Toast;

import com.mellezo.R;

class AddItemClickListener implements View.OnClickListener {

    final ListExpnItem activity;

    AddItemClickListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onClick( View v ) {
        long headerId = activity.headerId;
        String description = activity.itemNameInput.getText().toString();
        String amount = activity.itemAmountInput.getText().toString();
        // An empty or non-numeric amount makes parseDouble throw, so the item is still added, with
        // amount 0.
        double dblAmount = 0;
        try {
            dblAmount = Double.parseDouble( amount );
        } catch ( Exception e ) {
        }
        long nowTime = System.currentTimeMillis();
        long newItemId = activity.expenseManager.addItem( headerId, description, dblAmount, nowTime );
        if ( newItemId <= 0 ) {
            Toast.makeText( activity, R.string.share_creation_failed, Toast.LENGTH_LONG ).show();
        }

        // The refresh and clearing run even when the insert failed.
        activity.itemCursor.requery();
        activity.updateHeaderInfo();
        activity.itemNameInput.setText( "" );
        activity.itemAmountInput.setText( "" );
    }

}
