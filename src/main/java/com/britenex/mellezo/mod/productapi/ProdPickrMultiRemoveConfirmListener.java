/*
 * Once the remove dialog is confirmed, deletes the selected product from the database through the
 * owner.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.DialogInterface;

import com.britenex.share.mod.api.amazon.ProductInfo;

class ProdPickrMultiRemoveConfirmListener implements DialogInterface.OnClickListener {
    final ProdPickrMulti owner;

    ProdPickrMultiRemoveConfirmListener (ProdPickrMulti v) {
        owner = v;
    }

	public void onClick(DialogInterface dialog, int whichButton) {
		// A null or empty list returns early, so get never runs on a missing index.
		if (owner.products == null || owner.products.size() <= 0)
			return;
		ProductInfo p = (ProductInfo) owner.products.get(owner.selectedIndex);
		//+++ try to delete selected item from db
		int deleted = owner.deleteProduct(p, true);
		// The row leaves the list only when deleteProduct reports more than zero deleted.
		if (deleted > 0) {
			owner.products.remove(owner.selectedIndex);
			owner.updateList(false);
		}
    }
}
