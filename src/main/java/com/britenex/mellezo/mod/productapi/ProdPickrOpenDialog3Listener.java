/*
 * Button listener that opens dialog 3 of ProdPickr on each click.
 */
package com.britenex.mellezo.mod.productapi;

import android.view.View;

class ProdPickrOpenDialog3Listener implements View.OnClickListener {
    final ProdPickr owner;

    ProdPickrOpenDialog3Listener (ProdPickr v) {
        owner = v;
    }

    public void onClick(View view) {
		owner.showDialog(3);		
    }
}
