/*
 * Builds the long-press menu for a label row. It records the row's id and position on the label
 * screen and reads the name and icon from cursor columns 2 and 3. It then offers rename, delete
 * and merge items with ids 0 to 2, plus item 3 only when MyApp.upgraded is set.
 */
package com.mellezo;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.MyApp;

class LabelContextMenuListener implements View.OnCreateContextMenuListener
{
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		
		AdapterView.AdapterContextMenuInfo info;
		try
		{
			 info = (AdapterView.AdapterContextMenuInfo)menuInfo; 
		}
		catch (ClassCastException e)
		{
			// Menu info of any other type carries no row data, so no menu items are added.
			return;
		}
		iv.selectedId=info.id;
		iv.selectedPosition=info.position;
		iv.labelCursor.moveToPosition(iv.selectedPosition);
		iv.labelName=iv.labelCursor.getString(2);
		iv.labelIcon=iv.labelCursor.getInt(3);
		menu.setHeaderTitle(iv.labelName);
	    menu.add(0, 0,0,R.string.share_rename);
		menu.add(0, 1,0,R.string.share_delete);
		menu.add(0, 2,0,R.string.share_merge);
		if (MyApp.upgraded)
			menu.add(0,3,0,"Add default marker");
	}
	final ListLabel iv;
	LabelContextMenuListener(ListLabel label)
	{
		iv=label;
	}

}
