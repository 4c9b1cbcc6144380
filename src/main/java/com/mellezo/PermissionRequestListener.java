/*
 * Requests the permissions given at construction when the dialog button is pressed; the host
 * activity receives the result under request code 1.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionRequestListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	final String[] permissions;
	PermissionRequestListener(ListTop host, String[] strings)
	{
		listTop = host;
		permissions = strings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ActivityCompat.requestPermissions
			(listTop, permissions, 1);
	}

}
