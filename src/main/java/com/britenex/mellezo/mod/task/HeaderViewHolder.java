package com.britenex.mellezo.mod.task;

import android.widget.ImageView;
import android.widget.TextView;

/* Holds the view references of one inflated header row. */
class HeaderViewHolder {
	/**
	 * TaskHeaderAdapter shows either countText or fractionText, depending on its display mode.
	 */
	TextView labelText;
    TextView dateText;
    ImageView reminderIcon;
    TextView countText;
    TextView fractionText;
}
