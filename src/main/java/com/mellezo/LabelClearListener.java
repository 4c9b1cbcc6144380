/*
 * Clears the selected label's icon by storing -1 both on the screen and in the database, then
 * redraws the label view.
 */
package com.mellezo;

import android.content.DialogInterface;

class LabelClearListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		iv.labelIcon=-1;
		iv.labelDb.setLabelType(iv.selectedId, iv.labelIcon);
		iv.updateLabelView();
	}
	final ListLabel iv;
	LabelClearListener(ListLabel label)
	{
		iv=label;
	}
}
