/*
 * Records the tapped merge target for TopMergeListener to read when the merge is confirmed.
 */
package com.mellezo;

import android.content.DialogInterface;

class TopMergeSelectListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		iv.mergeSelector.selectedIndex=which;
	}
	final ListTop iv;
	TopMergeSelectListener(ListTop top)
	{
		iv=top;
	}
}
