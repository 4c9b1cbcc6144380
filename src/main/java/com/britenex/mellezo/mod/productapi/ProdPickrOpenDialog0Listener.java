/*
 * Button listener that opens dialog 0 of ProdPickr on each click.
 */
package com.britenex.mellezo.mod.productapi;

import android.view.View;

class ProdPickrOpenDialog0Listener implements View.OnClickListener {
    final ProdPickr owner;

    ProdPickrOpenDialog0Listener (ProdPickr v) {
        owner = v;
    }

    public void onClick(View view) {
		owner.showDialog(0);
    }
}
