/*
 * Routes a click to the owning PriceQtyDialog, lowering its quantity field by one through
 * adjustQuantity.
 */
package com.mellezo.data;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {

    PriceQtyDialog owner;

    DecrementClickListener(PriceQtyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.adjustQuantity(-1);
    }

}
