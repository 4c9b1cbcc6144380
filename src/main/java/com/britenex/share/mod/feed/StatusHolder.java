package com.britenex.share.mod.feed;

import android.view.View;
import android.widget.TextView;

/**Holds the indicator and title views of one row.*/
class StatusHolder {
	View indicator;
	TextView title;
}
