/*
 * Closes the dialog, then passes the index of the chosen sort option to the header screen's
 * setSortOrder.
 */
package com.britenex.mellezo.mod.task;

import android.content.DialogInterface;

class HeaderSortListener implements DialogInterface.OnClickListener {

    final ListTaskHeader header;

    HeaderSortListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        header.setSortOrder(which);
    }
}
