/*
 * Keeps one grid cell's container, icon and label views for reuse.
 */
package com.britenex.share.mod.icon;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class IconGridHolder {
	LinearLayout container;
	ImageView icon;
	TextView label;
}
