package com.mellezo;

import android.view.View;

import com.mellezo.data.SearchData;

class ViewSearchV2ResetListener implements View.OnClickListener {
	final ViewSearchV2 owner;

	ViewSearchV2ResetListener(ViewSearchV2 dependent) {
		owner = dependent;
	}

	/**
	 * The old searchData is replaced, not cleared, so any other holder of it keeps its values.
	 */
	public void onClick(View v) {
		// Initilise  SSearchItem object
		owner.searchData = new SearchData();
		// Get the new search item details
		owner.refreshSearchViews();
		// Set default options for the new search item
		owner.refreshSearchOptions();
	}
}
