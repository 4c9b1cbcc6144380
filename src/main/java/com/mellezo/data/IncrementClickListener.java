/*
 * Routes a click to the owning PriceQtyDialog, raising its quantity field by one through
 * adjustQuantity.
 */
package com.mellezo.data;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {

    PriceQtyDialog owner;

    IncrementClickListener(PriceQtyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.adjustQuantity(1);
    }

}
