/*
 * Runs a search. It gathers the current field values, builds a query from them and opens ListEntry
 * with the query's selection, arguments and description. An empty selection stops it with a toast,
 * so no list is opened without a condition.
 */
package com.mellezo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mellezo.data.MyApp;

class ViewSearchV2SearchClickListener implements View.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2SearchClickListener(ViewSearchV2 dependent) {
		this.owner = dependent;
	}

	/**
	 * Fields must be collected before setSearch, so the query matches what is on screen now.
	 */
	public void onClick(View v) {
		// Get the current search settings
		owner.collectSearchFields();
		// Build the search query
		owner.queryBuilder.setSearch(owner.searchContext, owner.searchData);
		if (owner.queryBuilder.selection.length() == 0) {
			// No query args
			Toast.makeText(owner, "Cannot run search.\nNo selection condition given.", Toast.LENGTH_SHORT).show();
		}
		else {
			// Show debug info
			if (MyApp.debugMode) Log.e("ViewSearchV2", "Srch Condition: " + owner.condition1 +
					"\n" + owner.condition2 + "\n" + owner.condition3);
			// Start the list entry activity
		    final Intent intent = new Intent(owner, ListEntry.class);
	        intent.putExtra("mExtraRequestType", 3);
	        // The cast stores the extra as a long, not an int.
	        intent.putExtra("mExtraLabelId", (long) -1);
	        intent.putExtra("mExtraSearchSelStr", owner.queryBuilder.selection);
	        intent.putExtra("mExtraSearchSelArgs", owner.queryBuilder.selectionArgs);
	    	intent.putExtra("mExtraSearchSelDesc", owner.queryBuilder.description);
	        owner.startActivity(intent);
		}
	}
}
