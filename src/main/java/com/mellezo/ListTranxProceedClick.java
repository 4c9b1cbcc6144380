/*
 * Forwards a dialog button click to ListTranx.proceedDialog and leaves the dialog and the which
 * index unused.
 */
package com.mellezo;

import android.content.DialogInterface;

class ListTranxProceedClick implements DialogInterface.OnClickListener {
    final /* synthetic */ ListTranx listTranx;

    ListTranxProceedClick(ListTranx listTranx) {
        this.listTranx = listTranx;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        listTranx.proceedDialog();
    }
}
