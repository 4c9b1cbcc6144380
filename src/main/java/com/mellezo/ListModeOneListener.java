/*
 * Dialog button handler that calls the host's deleteOrUnlink with mode 1.
 */
package com.mellezo;

import android.content.DialogInterface;

class ListModeOneListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	ListModeOneListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.deleteOrUnlink(1);
	}

}
