/*
 * Keeps the icon and the five text views of one TrnxListAdapter row.
 */
package com.britenex.mellezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TrnxHolder {
	ImageView iconView;
	TextView primaryView;
	TextView secondaryView;
	TextView tertiaryView;
	TextView noteView;
	TextView amountView;
}
