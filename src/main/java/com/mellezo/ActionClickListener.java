/*
 * Rebuilds the host screen's shortcut panel each time the attached view is clicked.
 */
package com.mellezo;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
	final ListTop listTop;
	ActionClickListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(View v)
	{
		listTop.shortcutPanel.rebuildShortcuts();
	}

}
