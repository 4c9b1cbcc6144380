/*
 * Closes the sort dialog and passes the chosen option index to ListExpnHeader as its new, saved
 * sort order.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;

class HeaderSortListener implements DialogInterface.OnClickListener {

    final ListExpnHeader activity;

    HeaderSortListener( ListExpnHeader act ) {
        activity = act;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
        activity.setSortOrder( which );
    }

}
