/*
 * Button listener that reruns the owner's validateAndSearch on each click.
 */
package com.britenex.mellezo.mod.productapi;

import android.view.View;

class ProdPickrRefreshClickListener implements View.OnClickListener {
    final ProdPickr owner;

    ProdPickrRefreshClickListener (ProdPickr v) {
        owner = v;
    }

    public void onClick(View view) {
    	owner.validateAndSearch();
    }
}
