/*
 * Sets addTypeCode to 21 and rebuilds dialog 23, so CreateLabelListener later creates a type 1
 * label.
 */
package com.mellezo;

import android.content.DialogInterface;

class ShowCategoryDialogListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	ShowCategoryDialogListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.addTypeCode = 21;
		listTop.removeDialog(23); //force to recreate the dialog
		listTop.showDialog(23);
	}

}
