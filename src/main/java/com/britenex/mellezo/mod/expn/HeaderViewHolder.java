/*
 * Caches a list row's text views for HeaderCursorAdapter.
 */
package com.britenex.mellezo.mod.expn;

import android.widget.TextView;

class HeaderViewHolder {
    TextView label;
    TextView date;
    TextView count;
    TextView total;
}
