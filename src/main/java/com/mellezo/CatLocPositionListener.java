/*
 * Callback for the price/quantity dialog on ListCatLoc. It writes quantity, price and brand index
 * to the record whose rowId belongs to selectedItem, then reloads the items and header so the new
 * values appear.
 */
package com.mellezo;

import com.mellezo.data.PriceQtyCallback;

/** Price/quantity dialog callback — writes the values for the selected item. */
class CatLocPositionListener implements PriceQtyCallback {
    final ListCatLoc owner;
    CatLocPositionListener(ListCatLoc owner) { this.owner = owner; }

    @Override public void onSubmit(double qty, double price, int brandIndex) {
        long rowId = owner.selectedItem.rowId;
        owner.dbHelper.updateRecordValues(rowId, brandIndex, qty, price);
        owner.reloadItems();
        owner.updateHeader();
    }
}
