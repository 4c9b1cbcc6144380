/*
 * Callback that writes quantity, price and mode for owner.itemId, the entry last clicked or
 * long-pressed. It then requeries the cursor and updates the summary.
 */
package com.mellezo;

import com.mellezo.data.PriceQtyCallback;

/** Price/quantity dialog callback — writes the values for the selected entry. */
class ListEntryPriceQtyListener implements PriceQtyCallback {
    final ListEntry owner;
    ListEntryPriceQtyListener(ListEntry owner) { this.owner = owner; }

    @Override public void onSubmit(double qty, double price, int mode) {
        long object = owner.itemId;
        owner.dbHelper.updateRecordValues(object, mode, qty, price);
        owner.requeryCursor();
        owner.updateSummary();
    }
}
