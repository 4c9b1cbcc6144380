/*
 * Switches the main display type only when a different option is picked, so re-choosing the
 * current one skips the preference write and the reload.
 */
package com.mellezo;

import android.content.DialogInterface;

class DisplayTypeListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	DisplayTypeListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (listTop.display != which)
		{
			listTop.display = which;
			//now save this option as default
			listTop.prefsEditor.putInt("main_display_type", listTop.display);
			listTop.prefsEditor.commit();
			//update display
			listTop.reloadList();
			listTop.updateSummary();
			listTop.refreshShortcuts();
		}
	}

}
