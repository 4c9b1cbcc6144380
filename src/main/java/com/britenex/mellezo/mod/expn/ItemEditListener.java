/*
 * Positive button of the item edit dialog; ListExpnItem.saveEditedItem reads both inputs and
 * stores the name and amount.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;

class ItemEditListener implements DialogInterface.OnClickListener {

    final ListExpnItem activity;

    ItemEditListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.saveEditedItem();
    }

}
