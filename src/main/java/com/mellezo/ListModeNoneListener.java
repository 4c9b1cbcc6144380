/*
 * Dialog button handler that calls the host's deleteOrUnlink with mode 0.
 */
package com.mellezo;

import android.content.DialogInterface;

class ListModeNoneListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	ListModeNoneListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.deleteOrUnlink(0);
	}

}
