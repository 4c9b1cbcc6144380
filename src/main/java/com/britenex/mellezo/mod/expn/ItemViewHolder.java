/*
 * Caches an item row's text views for ItemCursorAdapter.
 */
package com.britenex.mellezo.mod.expn;

import android.widget.TextView;

class ItemViewHolder {

	TextView nameView;
	TextView detailView;
	TextView amountView;

}
