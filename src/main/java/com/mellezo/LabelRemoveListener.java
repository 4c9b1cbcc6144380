/*
 * Calls removeLabel on the label screen after confirmation, then requeries the cursor and redraws
 * the list.
 */
package com.mellezo;

import android.content.DialogInterface;

class LabelRemoveListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg,int which)
	{
		iv.removeLabel();
		iv.labelCursor.requery();
		iv.refreshList();
	}
	final ListLabel iv;
	LabelRemoveListener(ListLabel label)
	{
		iv=label;
	}
}
