/*
 * Handles a tap on a row of the owner's product list by storing the tapped position as
 * selectedIndex and reading that product's database id.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.ViewEntry;

class ProdPickrItemClick implements AdapterView.OnItemClickListener {
    final ProdPickr owner;

    ProdPickrItemClick (ProdPickr v) {
        owner = v;
    }

    //+++ select item from list
    public void onItemClick(AdapterView<?> i_parent, View i_view, int i_pos, long i_id) {
        owner.selectedIndex = i_pos;
        long id = owner.products.get(owner.selectedIndex).dbId;
        // A product with an id above zero opens ViewEntry for that id, passing a null id array and
        // position -1; any other id shows dialog 1.
        if (id > 0) {
            Intent itxe = new Intent();
            itxe.setClass(owner, ViewEntry.class);
    		itxe.putExtra("mExtraNoteIdArray", (long[]) null);
    		itxe.putExtra("mExtraNotePosition", -1);
    		itxe.putExtra("mExtraId", id);
   		    owner.startActivity(itxe);
        } else
        	owner.showDialog(1);
    }
}
