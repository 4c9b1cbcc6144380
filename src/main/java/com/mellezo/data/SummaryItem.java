package com.mellezo.data;

import android.graphics.drawable.Drawable;

/** A class to hold an item for summary screen. */
public class SummaryItem {
	/**
	 * The EntrySummary whose refresh() created this item.
	 */
	final EntrySummary owner;
	public int iconIndex;
	public int itemCount;
	public Drawable icon;

	public SummaryItem(final EntrySummary pOwner) {
		owner = pOwner;
	}

}
