package com.mellezo;

import android.view.View;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.q;

class ViewSearchV2PickItemListener implements q {
	final ViewSearchV2 owner;
	
	ViewSearchV2PickItemListener(ViewSearchV2 dependent) {
		owner = dependent;
	}

	@Override
	public void a(h dialog, View itemView,
			int which, CharSequence text) {
		// When a item is picked move cursor to that row, load the data into the SearchItem and refresh the view
		owner.searchCursor.moveToPosition(which);
		// which must match a searchCursor row. Views and labels then redraw from the loaded data.
		owner.searchData.loadFromCursor(owner.searchCursor);
		owner.refreshSearchViews();
		owner.updateSearchLabels();
	}
}
