/*
 * Holds the icon, label and count views of one label row.
 */
package com.britenex.mellezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LabelHolder {
	ImageView iconView;
	TextView labelView;
	TextView countView;
}
