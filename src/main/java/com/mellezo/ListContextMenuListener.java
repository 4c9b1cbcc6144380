/*
 * Builds the long-press menu for the host list screen, which shows entries when display is 3 and
 * labels otherwise. For entries it loads the pressed row and its linked category ids into
 * itemFilter and offers entry actions. For labels it records id, name and icon, from the cursor
 * for display 0 or from labelList otherwise, and offers rename, delete and merge or move. The menu
 * action handlers read these host fields, so they are set while the menu is being built.
 */
package com.mellezo;

import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.EntryRecord2;
import com.mellezo.data.MyApp;
import com.britenex.share.select.ListItem;
import com.britenex.share.utils.DateFormatter;

class ListContextMenuListener implements View.OnCreateContextMenuListener
{
	final ListTop listTop;
	ListContextMenuListener(ListTop host)
	{
		listTop = host;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info = null;
		try
		{
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		}
		catch (ClassCastException e)
		{
			return; //ignore
		}

		//create context menu using the current list item
		if (listTop.display == 3)
		{
			listTop.contextItemId = info.id;
			listTop.pendingRequest = info.position;
			listTop.itemCursor.moveToPosition(listTop.pendingRequest); //get list item
			listTop.itemFilter = new EntryRecord2(listTop.itemCursor);
			// The cursor is closed as soon as its ids are copied into itemFilter.
			Cursor cursor = listTop.db.queryCategoriesInList(0, listTop.contextItemId);
			listTop.itemFilter.collectIds(cursor);
			cursor.close(); //release
			String reminderDate = "";
			// categoryId is treated as a reminder time, so only a future time adds a suffix such
			// as " (date Mon, time)" to the reminder item.
			if (listTop.itemFilter.categoryId > System.currentTimeMillis())
			{
				reminderDate = " (" + DateFormatter.formatDate(MyApp.dateFormat, listTop.itemFilter.categoryId) + " "
						+ DateFormatter.format(listTop, "EE", listTop.itemFilter.categoryId) + ", "
						+ DateFormatter.formatTime(MyApp.timeFormat, listTop.itemFilter.categoryId) + ")";
			}
			//update menu title
			if ((listTop.itemFilter.title == null) || (listTop.itemFilter.title.length() == 0))
			{
				menu.setHeaderTitle(R.string.share_no_title);
			}
			else
			{
				menu.setHeaderTitle(listTop.itemFilter.title);
			}
			// Every item uses order 0, so items appear in the order added; the item ids are what
			// the selection handling dispatches on.
			menu.add(0, 0, 0, R.string.share_edit);
			menu.add(0, 1, 0, R.string.share_delete);
			menu.add(0, 7, 0, "Update price & quantity");
			menu.add(0, 101, 0, "Update tag");
			menu.add(0, 102, 0, "Update category");
			menu.add(0, 103, 0, "Update location");
			menu.add(0, 2, 0, R.string.share_send);
			menu.add(0, 6, 0, R.string.share_duplicate);
			menu.add(0, 5, 0, listTop.getString(R.string.share_reminder) + reminderDate);
			menu.add(0, 4, 0, R.string.share_home_screen_shortcut);
		}
		else
		{
			listTop.selectedId = info.id;
			listTop.pendingRequest = info.position;
			// Display 0 reads name and icon from cursor columns 2 and 3; other label displays take
			// label and level from labelList at the same position.
			if (listTop.display == 0)
			{
				listTop.labelCursor.moveToPosition(listTop.pendingRequest); //get list item
				listTop.selectedName = listTop.labelCursor.getString(2);
				listTop.selectedIcon = listTop.labelCursor.getInt(3);
			}
			else
			{
				listTop.selectedName = ((ListItem) listTop.labelList.get(listTop.pendingRequest)).label;
				listTop.selectedIcon = ((ListItem) listTop.labelList.get(listTop.pendingRequest)).level;
			}
			menu.setHeaderTitle(listTop.selectedName);
			menu.add(0, 200, 0, R.string.share_rename);
			menu.add(0, 201, 0, R.string.share_delete);
			// Merge (202) is offered only in display 0, move (204) only in the other label
			// displays, and the marker item (203) only when upgraded.
			if (listTop.display == 0)
			{
				menu.add(0, 202, 0, R.string.share_merge);
			}
			else
			{
				menu.add(0, 204, 0, R.string.share_move);
			}
			//add more menu
			if (MyApp.upgraded) menu.add(0, 203, 0, "Add default marker");
		}
	}

}
