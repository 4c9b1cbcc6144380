/*
 * Records which merge target row was tapped, for LabelMergeListener to read when the merge is
 * confirmed.
 */
package com.mellezo;

import android.content.DialogInterface;

class LabelMergeSelectListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		iv.mergeSelector.selectedIndex=which;
	}
	final ListLabel iv;
	LabelMergeSelectListener(ListLabel label)
	{
		iv=label;
	}
}
