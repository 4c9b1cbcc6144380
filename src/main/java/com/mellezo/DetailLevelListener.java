/*
 * Applies the chosen detail level, commits it to preferences under key_listtop_detail_level, then
 * reloads the list and refreshes the summary and shortcuts.
 */
package com.mellezo;

import android.content.DialogInterface;

class DetailLevelListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	DetailLevelListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.detailLevel = which;
		//now save this option as default
		listTop.prefsEditor.putInt("key_listtop_detail_level", listTop.detailLevel);
		listTop.prefsEditor.commit();
		//update display
		listTop.reloadList();
		listTop.updateSummary();
		listTop.refreshShortcuts();
	}

}
