/*
 * Applies the icon chosen in the icon dialog to the selected label, shows a toast when
 * setLabelType returns 0, and reloads the list in both cases.
 */
package com.mellezo;

import android.widget.Toast;

import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.icon.IconSelectListener;

class SaveResultListener implements IconSelectListener
{
	final ListTop listTop;
	SaveResultListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onIconSelected(IconDialog listener, int code)
	{
		listTop.selectedIcon = code;
		if (listTop.labelStore.setLabelType(listTop.selectedId, listTop.selectedIcon) == 0)
		{
			Toast toast = Toast.makeText(listTop, R.string.share_update_failed, Toast.LENGTH_SHORT);
			toast.show();
		}
		//force requery list
		listTop.reloadList(); //reload list and reset other cursors/adapters
	}
	
}
