/*
 * Stores the chosen item index as ListTranx.detailLevel and under "key_isttrnx_detail_level", then
 * has ListTranx reload and refresh.
 */
package com.mellezo;

import android.content.DialogInterface;

class DetailLevelClick implements DialogInterface.OnClickListener {
    final /* synthetic */ ListTranx listTranx;

    DetailLevelClick(ListTranx listTranx) {
        this.listTranx = listTranx;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // The field is assigned before reloadList and refreshView run, so any read of it in those
        // calls sees the new level.
        listTranx.detailLevel = which;
        listTranx.prefsEditor.putInt("key_isttrnx_detail_level", which);
        listTranx.prefsEditor.commit();
        listTranx.reloadList();
        listTranx.refreshView();
    }
}
