/*
 * Dialog button handler that stores a new amount for the list's items and then asks the activity
 * for confirmation. Pending update code 23 tells UpdateConfirmListener which group update to
 * apply.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;

class AmountInputListener implements DialogInterface.OnClickListener {

    final ListExpnItem activity;
    final EditText amountInput;

    AmountInputListener( ListExpnItem act, EditText edittext ) {
        activity = act;
        amountInput = edittext;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // The code is set even when parsing fails, but then no confirmation is shown.
        activity.pendingUpdate = 23;
        String amount = amountInput.getText().toString();
        try {
            activity.newItemsAmount = Double.parseDouble( amount );
            activity.showGroupUpdateConfirm();
        } catch ( Exception e ) {
        }

    }

}
