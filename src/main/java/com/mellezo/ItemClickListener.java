/*
 * Handles taps on the entry list: in mode 0 it remembers the position and opens the editor for the
 * tapped id; in any other mode it toggles that row's selection and refreshes the selection state.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.Navigator;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final ListTranx listTranx;
	ItemClickListener(ListTranx host)
	{
		listTranx = host;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		if (listTranx.selectionMode == 0)
		{
			listTranx.selectedPosition = position;
			Navigator.startEditTranx(listTranx, id);
		}
		else
		{
			listTranx.listAdapter.toggleSelection(position);
			listTranx.refreshSelection();
		}
	}
	
}
