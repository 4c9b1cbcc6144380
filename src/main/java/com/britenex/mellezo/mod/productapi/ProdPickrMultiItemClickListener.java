/*
 * Records the tapped row as the owner's selection, then shows dialog 6 for a product with a
 * database id above zero and dialog 1 for any other id.
 */
package com.britenex.mellezo.mod.productapi;

import android.view.View;
import android.widget.AdapterView;

class ProdPickrMultiItemClickListener implements AdapterView.OnItemClickListener {
    final ProdPickrMulti owner;

    ProdPickrMultiItemClickListener (ProdPickrMulti v) {
        owner = v;
    }

    //+++ select item from list
    public void onItemClick(AdapterView<?> i_parent, View i_view, int i_pos, long i_id) {
        owner.selectedIndex = i_pos;
        long id = owner.products.get(owner.selectedIndex).dbId;
        if (id > 0)
        	owner.showDialog(6);
        else
        	owner.showDialog(1);
    }
}
