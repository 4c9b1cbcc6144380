/*
 * Receives amount, discount and quantity from the price dialog, writes them to the context entry,
 * then requeries the list and summary.
 */
package com.mellezo;

import com.mellezo.data.PriceQtyCallback;

class LocationUpdateListener implements PriceQtyCallback
{
	final ListTop listTop;
	LocationUpdateListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onSubmit(double amount, double discount, int quantity)
	{
		long groupId = listTop.contextItemId;
		listTop.db.updateRecordValues(groupId, quantity, amount, discount);
		listTop.requeryList();
		listTop.updateSummary();
	}

}
