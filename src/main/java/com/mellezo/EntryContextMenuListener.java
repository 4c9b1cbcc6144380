/*
 * Builds the long-press menu for the check-in and check-out list, unless multi-selection mode (1)
 * is on. It loads the pressed row from the host cursor into a new entry, records its id and
 * position on the host, and adds items 0 to 3; item 1 reads "check out" for a positive quantity
 * and "check in" otherwise.
 */
package com.mellezo;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.TrnxEntry;

class EntryContextMenuListener implements View.OnCreateContextMenuListener
{
	final ListTranx listTranx;
	EntryContextMenuListener(ListTranx host)
	{
		listTranx = host;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		//if in multi-selection mode, return
		if (listTranx.selectionMode == 1) return;
		//create menu
		AdapterView.AdapterContextMenuInfo info = null;
		try
		{
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		}
		catch (ClassCastException e)
		{
			return; //ignore
		}
		//get selected position and entry
		listTranx.selectedEntry = new TrnxEntry();
		listTranx.selectedEntry.id = info.id;
		listTranx.selectedPosition = info.position;
		// The cursor must sit on the pressed row before loadFromCursor reads it.
		listTranx.cursor.moveToPosition(listTranx.selectedPosition);
		listTranx.selectedEntry.loadFromCursor(listTranx.cursor);
		
		//update menu title
		menu.setHeaderTitle("Check in & out entry");
		menu.add(0, 0, 0, R.string.share_edit);
		//checkin/checkout depending on quantity
		if (listTranx.selectedEntry.quantity > 0) menu.add(0, 1, 0, "Check out this item");
		else menu.add(0, 1, 0, "Check in this item");
		menu.add(0, 2, 0, R.string.share_duplicate);
		menu.add(0, 3, 0, R.string.share_delete);
	}

}
