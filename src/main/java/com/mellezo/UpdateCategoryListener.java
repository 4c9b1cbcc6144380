/*
 * Commits the location selector's choice to the context entry. Nothing happens without a selection
 * or when the group id is unchanged; otherwise the entry's tag is updated, a marker may be
 * applied, and the list is requeried.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.MyApp;

class UpdateCategoryListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	UpdateCategoryListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (listTop.locationSelector.selectedIndex >= 0)
		{
			long oldGroupId = listTop.itemFilter.groupId;
			long selectedGroupId = listTop.locationSelector.items.get(listTop.locationSelector.selectedIndex).id;
			if (oldGroupId != selectedGroupId)
			{
				listTop.itemFilter.groupId = selectedGroupId;
				listTop.itemManager.updateTag(listTop.contextItemId, selectedGroupId);
				//apply marker
				if (MyApp.upgraded)
				{
					// Setting "3" links markers to this selector; a negative level, as stored when
					// a marker is cleared, leaves the entry type unchanged.
					if (listTop.markerLinkSetting.equals("3"))
					{
						int index = listTop.locationSelector.items.get(listTop.locationSelector.selectedIndex).level;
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
