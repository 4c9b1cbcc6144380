/*
 * Opens ViewEntry for the selected product once the dialog is confirmed, sending a null id array
 * and position -1 alongside the id.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.DialogInterface;
import android.content.Intent;

import com.mellezo.ViewEntry;

class ProdPickrMultiViewEntryListener implements DialogInterface.OnClickListener {
    final ProdPickrMulti owner;

    ProdPickrMultiViewEntryListener (ProdPickrMulti v) {
        owner = v;
    }

    public void onClick(DialogInterface i_dialog, int i_which) {
		// selectedIndex must still point at a valid row of products.
		long id = owner.products.get(owner.selectedIndex).dbId;
		Intent itxe = new Intent();
		itxe.setClass(owner, ViewEntry.class);
		itxe.putExtra("mExtraNoteIdArray", (long[]) null);
		itxe.putExtra("mExtraNotePosition", -1);
		itxe.putExtra("mExtraId", id);
		owner.startActivity(itxe);
    }
}
