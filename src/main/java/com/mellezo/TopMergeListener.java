/*
 * Applies the merge operation from the selected label to the label picked in the merge selector,
 * keyed by the display mode.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.util.Log;

import com.mellezo.data.MyApp;

class TopMergeListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		long from=iv.selectedId;
		long to=iv.mergeSelector.items.get(iv.mergeSelector.selectedIndex).id;
		if (MyApp.debugMode)
			Log.e("ListTop","Merge label from,to:"+from+","+to);
		// A merge onto the same label is skipped; otherwise the cursor is requeried and the
		// summary updated.
		if (from!=to)
		{
			iv.labelStore.applyOperation(iv.display,from,to);
			iv.labelCursor.requery();
			iv.updateSummary();
		}
	}
	final ListTop iv;
	TopMergeListener(ListTop top)
	{
		iv=top;
	}
}
