/*
 * Removes the selected product only from the owner's list, with no deleteProduct call here, then
 * refreshes the displayed list.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.DialogInterface;

class ProdPickrMultiRemoveItemListener implements DialogInterface.OnClickListener {
    final ProdPickrMulti owner;

    ProdPickrMultiRemoveItemListener (ProdPickrMulti v) {
        owner = v;
    }

    public void onClick(DialogInterface i_dialog, int i_which) {
    	owner.products.remove(owner.selectedIndex);
		owner.updateList(false);

    }
}
