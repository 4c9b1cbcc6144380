package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.MyApp;

@SuppressWarnings("deprecation")
class DeleteCheckedEntriesListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	DeleteCheckedEntriesListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//simply assign ALL (existing) checked tags to the selected item
		//---1st delete all tag records for this entry---
		listTop.itemManager.removeListItems(listTop.contextItemId);
		
		// When there are no tag items, the old links are still gone but requeryList is skipped.
		if ((listTop.tagSelector.items == null) || (listTop.tagSelector.items.size() <= 0))
		{
			return;
		}
		//create new tag records for this entry
		int size = listTop.tagSelector.items.size();
		for (int i = 0; i < size; i++)
		{
			if (listTop.tagSelector.items.get(i).checked)
			{
				listTop.itemManager.addListItem(listTop.contextItemId, listTop.tagSelector.items.get(i).id);
			}
		}
		//apply marker
		int index = -1;
		// The marker follows the first checked tag's level, only when upgraded and
		// markerLinkSetting is "1". A negative level leaves the type alone.
		if (MyApp.upgraded)
		{
			if (listTop.markerLinkSetting.equals("1"))
			{
				for (int i = 0; i < size; i++)
				{
					if (listTop.tagSelector.items.get(i).checked)
					{
						index = listTop.tagSelector.items.get(i).level;
						break;
					}
				}
			}
			if (index >= 0)
			{
				listTop.itemFilter.quantity = index;
				listTop.itemManager.updateType(listTop.contextItemId, index);
			}
		}
		listTop.requeryList();
	}
	
}
