/*
 * Stores the row tapped in a single-choice dialog as the location selector's selected index;
 * nothing is saved until a later confirmation.
 */
package com.mellezo;

import android.content.DialogInterface;

class CategoryChoiceListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	CategoryChoiceListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.locationSelector.selectedIndex = which;
	}
	
}
