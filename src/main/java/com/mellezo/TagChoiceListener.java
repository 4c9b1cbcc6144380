/*
 * Stores the tapped single-choice row as the category selector's selected index; nothing is
 * written until confirmation.
 */
package com.mellezo;

import android.content.DialogInterface;

class TagChoiceListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	TagChoiceListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.categorySelector.selectedIndex = which;
	}

}
