/*
 * Keeps the child views of one EntryListAdapter2 row, so the lookups run once per recycled view
 * instead of on every bind.
 */
package com.britenex.mellezo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class EntryHolder {
	LinearLayout markerLayout;
	TextView labelView;
	TextView subLabelView;
	TextView dateView;
	TextView underlineView;
	LinearLayout bodyLayout;
	TextView titleView;
	TextView bodyView;
	ImageView markerIcon;
	ImageView reminderIcon;
	ImageView attachIcon;
}
