/*
 * Keeps a title row's marker icon and title view for reuse.
 */
package com.britenex.mellezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TitleHolder {
	ImageView starIcon;
	TextView titleView;
}
