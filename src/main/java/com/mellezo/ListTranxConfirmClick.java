/*
 * Forwards a dialog button click to ListTranx.confirmDialog; neither the dialog nor the which
 * index is used.
 */
package com.mellezo;

import android.content.DialogInterface;

class ListTranxConfirmClick implements DialogInterface.OnClickListener {
    final /* synthetic */ ListTranx listTranx;

    ListTranxConfirmClick(ListTranx listTranx) {
        this.listTranx = listTranx;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        listTranx.confirmDialog();
    }
}
