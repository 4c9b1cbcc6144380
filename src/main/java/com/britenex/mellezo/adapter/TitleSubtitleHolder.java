/*
 * Caches the title and subtitle views of one row in its tag.
 */
package com.britenex.mellezo.adapter;

import android.widget.TextView;


class TitleSubtitleHolder {
	TextView title;
	TextView subtitle;	
}
