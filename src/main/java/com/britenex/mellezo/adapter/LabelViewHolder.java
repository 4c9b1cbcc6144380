/*
 * Caches a label row's three child views, stored in the row's tag.
 */
package com.britenex.mellezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;


class LabelViewHolder {  
	ImageView icon;
	TextView label;
	TextView noteCount;
}
