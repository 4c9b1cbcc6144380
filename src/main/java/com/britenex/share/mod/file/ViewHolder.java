/*
 * Caches a grid cell's three child views so recycling skips lookups.
 */
package com.britenex.share.mod.file;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView nameView;
    ImageView importIcon;
    
}
