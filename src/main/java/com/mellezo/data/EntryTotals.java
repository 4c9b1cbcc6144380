/*
 * Sums a cursor's rows into a row count, a total quantity and a total amount, then formats them as
 * short summary text. computeTotals must run before formatSummary, which only reads the stored
 * texts and totals.
 */
package com.mellezo.data;

import android.database.Cursor;

import com.britenex.share.utils.AppUtils;

public class EntryTotals {

	public int rowCount;

	public double totalAmount;

	public int totalQuantity;

	public String countText;

	public String quantityText;

	public String amountText;

	/**
	 * Each row adds real01 times inte05 to the amount and inte05 to the quantity; example: two
	 * rows of 2.5 times 4 give amount 20 and quantity 8.
	 */
	public void computeTotals(Cursor c) {
		int col1 = c.getColumnIndex("real01");
		int col2 = c.getColumnIndex("inte05");
		rowCount = c.getCount();
		totalAmount = 0;
		totalQuantity = 0;
		countText = amountText = quantityText = "";
		for (int j=0; j < rowCount; j++) {
			c.moveToPosition(j);
			double price = c.getDouble(col1);
			int qty = c.getInt(col2);
			totalAmount += (price * qty);
			totalQuantity += qty;
		}
		countText = AppUtils.groupedDecimalFormat.format(rowCount);
		amountText = AppUtils.groupedDecimalFormat.format(totalAmount);
		quantityText = AppUtils.groupedDecimalFormat.format(totalQuantity);
	}

	public String formatSummary(int style) {
		StringBuilder sb = new StringBuilder();
		// Styles up to 2 use long labels, higher styles single letters; zero quantity or amount is
		// left out.
		if (style <= 2) {
			sb.append("count " + countText);
			if (totalQuantity != 0) {
				sb.append("    quantity  " + quantityText);
			}
			if (totalAmount != 0) {
				sb.append("    amount  " + amountText);
			}
		}
		else {
			sb.append("C " + countText);
			if (totalQuantity != 0)
				sb.append("  Q " + quantityText);
			if (totalAmount != 0)
				sb.append("  A " + amountText);
		}
		return sb.toString();
	}

}
