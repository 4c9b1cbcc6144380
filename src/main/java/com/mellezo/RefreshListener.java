/*
 * Dialog button handler that asks the host list screen to refresh its contents.
 */
package com.mellezo;

import android.content.DialogInterface;

class RefreshListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	RefreshListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.requestRefresh(); //refresh contents
	}
}
