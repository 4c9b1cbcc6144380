/*
 * Confirms the clear-all dialog: when countSelected reports at least one item, the owner's product
 * list is replaced with a new empty list and the displayed list is refreshed.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.DialogInterface;

import com.britenex.share.mod.api.amazon.ProductInfo;

import java.util.ArrayList;

class ProdPickrMultiClearAllListener implements DialogInterface.OnClickListener {
    final ProdPickrMulti owner;

    ProdPickrMultiClearAllListener (ProdPickrMulti v) {
        owner = v;
    }

    public void onClick(DialogInterface i_dialog, int i_which) {
   		int selected = owner.countSelected();
   		if (selected > 0) {
   			owner.products = new ArrayList<ProductInfo>();
   			owner.updateList(false);
   		}
    }
}
