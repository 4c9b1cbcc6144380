/*
 * Maps the tapped row of the move dialog to the list id at the same index in targetIds and moves
 * the selected item to that list.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;

class ItemMoveListener implements DialogInterface.OnClickListener {

    final ListExpnItem activity;
    final long[] targetIds;

    ItemMoveListener( ListExpnItem act, long[] ids ) {
        activity = act;
        targetIds = ids;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.moveItems( targetIds[which] );
    }

}
