/*
 * Forwards a dialog button click to ListTranx.acceptDialog and ignores which button and which
 * dialog sent it.
 */
package com.mellezo;

import android.content.DialogInterface;

class ListTranxAcceptClick implements DialogInterface.OnClickListener {
    final /* synthetic */ ListTranx listTranx;

    ListTranxAcceptClick(ListTranx listTranx) {
        this.listTranx = listTranx;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        listTranx.acceptDialog();
    }
}
