/*
 * Handles taps on the top list. With display 3, the tapped entry opens together with the ids of
 * all rows and the tapped row's index. With any other display, the entry list filtered by the
 * tapped label opens.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.Navigator;

class TopItemClickListener implements AdapterView.OnItemClickListener
{
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		iv.selectedPosition=position;
		if (iv.display==3)
		{
			iv.selectedEntryId=id;
			long itemids[]=null;
			int index=-1;
			int count=iv.itemCursor.getCount();
			// With one row, itemids stays null and index stays -1. With 3 rows where the tapped id
			// is in the second row, itemids holds 3 ids and index is 1.
			if (count>1)
			{
				itemids=new long[count];
				for (int i=0; i<count; i++)
				{
					iv.itemCursor.moveToPosition(i);
					itemids[i]=iv.itemCursor.getLong(0);
					if (itemids[i]==iv.selectedEntryId)
						index=i;
				}	
			}
			long barcodeId=iv.selectedEntryId;
			Navigator.startViewEntryFromNotes(iv, itemids,index,barcodeId);
		}
		else
			Navigator.startListEntryByLabel(iv,iv.display,id);
	}
	final ListTop iv;
	TopItemClickListener(ListTop top)
	{
		iv=top;
	}
}
