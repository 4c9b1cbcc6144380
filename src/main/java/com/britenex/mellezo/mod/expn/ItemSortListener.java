/*
 * Closes the sort dialog and stores the chosen option index as the item sort order, which reloads
 * the list.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;

class ItemSortListener implements DialogInterface.OnClickListener {

    final ListExpnItem activity;

    ItemSortListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
        activity.setSortOrder( which );
    }

}
