/*
 * Receives submitted prices and a quantity, copies them into entryData, persists them for the
 * current item, and refreshes the stats.
 */
package com.mellezo;

import com.mellezo.data.PriceQtyCallback;

class LocationCallback implements PriceQtyCallback {
	final ViewEntry owner;

	LocationCallback(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onSubmit(double price1, double price2, int quantity) {
		final long tranxId = owner.itemId;

		owner.entryData.price1 = price1;
		owner.entryData.price2 = price2;
		owner.entryData.quantity = quantity;

		// updateRecordValues takes the quantity before the two prices, unlike onSubmit's argument
		// order.
		owner.db.updateRecordValues(tranxId, quantity, price1, price2);

		owner.refreshStats();
	}
}
