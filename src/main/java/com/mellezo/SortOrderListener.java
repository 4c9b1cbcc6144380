/*
 * Applies the chosen sort order, commits it to preferences under sort_order, then reloads the list
 * and refreshes the summary and shortcuts.
 */
package com.mellezo;

import android.content.DialogInterface;

class SortOrderListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	SortOrderListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.sortOrder = which;
		//now save this option as default
		listTop.prefsEditor.putInt("sort_order", listTop.sortOrder);
		listTop.prefsEditor.commit();
		//update display
		listTop.reloadList();
		listTop.updateSummary();
		listTop.refreshShortcuts();
	}

}
