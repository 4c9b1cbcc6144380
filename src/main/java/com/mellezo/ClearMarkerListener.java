package com.mellezo;

import android.content.DialogInterface;

class ClearMarkerListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	ClearMarkerListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// -1 clears the marker; the full reload refreshes every cursor and adapter showing it.
		listTop.selectedIcon = -1;
		listTop.labelStore.setLabelType(listTop.selectedId, listTop.selectedIcon);
		//force requery list
		listTop.reloadList(); //reload list and reset other cursors/adapters
	}
	
}
