/*
 * Sets addTypeCode to 20 and rebuilds dialog 23, so CreateLabelListener later creates a type 0
 * label.
 */
package com.mellezo;

import android.content.DialogInterface;

class ShowTagDialogListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	ShowTagDialogListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.addTypeCode = 20;
		listTop.removeDialog(23);//force to recreate the dialog
		listTop.showDialog(23);
	}

}
