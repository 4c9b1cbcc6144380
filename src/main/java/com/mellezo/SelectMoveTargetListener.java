/*
 * Stores the tapped row as the move selector's index; MoveLabelClickListener reads it when the
 * move is confirmed.
 */
package com.mellezo;

import android.content.DialogInterface;

class SelectMoveTargetListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	SelectMoveTargetListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listTop.moveSelector.selectedIndex = which;
	}

}
