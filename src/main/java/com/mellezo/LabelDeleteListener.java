/*
 * Deletes the selected label after confirmation, then requeries the cursor before redrawing so
 * that the list no longer shows the label.
 */
package com.mellezo;

import android.content.DialogInterface;

class LabelDeleteListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		iv.deleteLabel();
		iv.labelCursor.requery();
		iv.refreshList();
	}
	final ListLabel iv;
	LabelDeleteListener(ListLabel label)
	{
		iv=label;
	}
}
