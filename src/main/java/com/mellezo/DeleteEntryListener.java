/*
 * On confirmation, deletes the context-menu entry, then requeries the list and refreshes the
 * summary and shortcuts to match.
 */
package com.mellezo;

import android.content.DialogInterface;

class DeleteEntryListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	DeleteEntryListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.itemManager.deleteWithTemplate(listTop.contextItemId);
		listTop.requeryList(); //force requery cursor
		listTop.updateSummary();
		listTop.refreshShortcuts();
	}

}
