/*
 * Sets addTypeCode to 22 and rebuilds dialog 23, so CreateLabelListener later creates a type 2
 * label.
 */
package com.mellezo;

import android.content.DialogInterface;

class ShowLocationDialogListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	ShowLocationDialogListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.addTypeCode = 22;
		listTop.removeDialog(23); //force to recreate the dialog
		listTop.showDialog(23);
	}

}
