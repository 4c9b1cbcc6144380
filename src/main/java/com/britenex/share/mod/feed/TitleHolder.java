package com.britenex.share.mod.feed;

import android.widget.TextView;

/**Holds the title view of one row in the list of feed entries.*/
class TitleHolder {
	TextView title;
}
