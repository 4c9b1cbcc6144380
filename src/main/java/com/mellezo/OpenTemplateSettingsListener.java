/*
 * Opens the template preferences screen from the host list screen when the dialog button is
 * pressed.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.content.Intent;

class OpenTemplateSettingsListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	OpenTemplateSettingsListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(listTop, PrefTemplate.class);
		listTop.startActivity(intent);
	}

}
