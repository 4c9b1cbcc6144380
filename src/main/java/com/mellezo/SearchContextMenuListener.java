/*
 * Builds the long-press menu for a saved search. It records the row's id and position and wraps
 * the cursor's current row in a SearchData whose title heads the menu. It then offers rename,
 * delete and reminder items with ids 0 to 2.
 */
package com.mellezo;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.SearchData;

class SearchContextMenuListener implements View.OnCreateContextMenuListener
{
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info;
		try
		{
			info=(AdapterView.AdapterContextMenuInfo)menuInfo;
		}
		catch (ClassCastException e)
		{
			// Menu info that is not an adapter row carries no position, so no menu is built.
			return;
		}
		iv.selectedId=info.id;
		iv.selectedPosition=info.position;
		iv.searchCursor.moveToPosition(iv.selectedPosition);
		iv.selectedSearch=new SearchData(iv.searchCursor);
		menu.setHeaderTitle(iv.selectedSearch.title);	
	    menu.add(0, 0,0,R.string.share_rename);
		menu.add(0, 1,0,R.string.share_delete);
		menu.add(0, 2,0,R.string.share_reminder);
	}
	final ListSearch iv;
	SearchContextMenuListener(ListSearch search)
	{
		iv=search;
	}
}
