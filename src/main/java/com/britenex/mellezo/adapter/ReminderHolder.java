/*
 * Keeps a reminder row's title view and icon view for reuse.
 */
package com.britenex.mellezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReminderHolder {
	TextView titleView;
	ImageView reminderIcon;
}
