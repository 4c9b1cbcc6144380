/*
 * Commits the category selector's choice to the context entry. Nothing happens without a selection
 * or when the id is unchanged; otherwise the entry's category is updated, a marker may be applied,
 * and the list is requeried.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.MyApp;

class UpdateTagListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	UpdateTagListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (listTop.categorySelector.selectedIndex >= 0)
		{
			long oldTagId = listTop.itemFilter.locationId;
			long selectedTagId = listTop.categorySelector.items.get(listTop.categorySelector.selectedIndex).id;
			if (oldTagId != selectedTagId)
			{
				listTop.itemFilter.locationId = selectedTagId;
				listTop.itemManager.updateCategory(listTop.contextItemId, selectedTagId);
				//apply marker
				if (MyApp.upgraded)
				{
					// Setting "2" links markers to this selector; a negative level, as stored when
					// a marker is cleared, leaves the entry type unchanged.
					if (listTop.markerLinkSetting.equals("2"))
					{
						int index = listTop.categorySelector.items.get(listTop.categorySelector.selectedIndex).level;
						if (index >= 0)
						{
							listTop.itemFilter.quantity = index;
							listTop.itemManager.updateType(listTop.contextItemId, index);
						}
					}
				}
				listTop.requeryList();
			}
		}
	}

}
