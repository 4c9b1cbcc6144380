/*
 * Button listener that opens dialog 4 of ProdPickrMulti on each click.
 */
package com.britenex.mellezo.mod.productapi;

import android.view.View;

class ProdPickrMultiOpenDialog4Listener implements View.OnClickListener {
    final ProdPickrMulti owner;

    ProdPickrMultiOpenDialog4Listener (ProdPickrMulti v) {
        owner = v;
    }

    public void onClick(View view) {
		owner.showDialog(4);		
    }
}
