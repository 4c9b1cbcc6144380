/*
 * Stores the chosen item index as ListTranx.sortOrder and under "key_listtrnx_sort_order", then
 * has ListTranx reload and refresh.
 */
package com.mellezo;

import android.content.DialogInterface;

class SortOrderClick implements DialogInterface.OnClickListener {
    final /* synthetic */ ListTranx listTranx;

    SortOrderClick(ListTranx listTranx) {
        this.listTranx = listTranx;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // The field is set before reloadList and refreshView run, so any read of it in those calls
        // sees the new order.
        listTranx.sortOrder = which;
        listTranx.prefsEditor.putInt("key_listtrnx_sort_order", which);
        listTranx.prefsEditor.commit();
        listTranx.reloadList();
        listTranx.refreshView();
    }
}
