package com.mellezo;

import com.mellezo.data.PriceQtyCallback;

/** Price/quantity dialog callback — writes the values for the selected entry. */
class ListEntryPositionListener implements PriceQtyCallback {
    final ListEntry owner;
    ListEntryPositionListener(ListEntry owner) { this.owner = owner; }

    @Override public void onSubmit(double qty, double price, int mode) {
        long object = owner.itemId;
        owner.dbHelper.updatePriceQuantity(object, mode, qty, price);
        owner.requeryCursor();
        owner.updateSummary();
    }
}
