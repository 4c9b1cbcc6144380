/*
 * Applies the merge operation from the selected label to the label picked in the merge selector,
 * keyed by the request type.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.util.Log;

import com.mellezo.data.MyApp;

class LabelMergeListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		long from=iv.selectedId;
		long to=iv.mergeSelector.items.get(iv.mergeSelector.selectedIndex).id;
		if (MyApp.debugMode)
			Log.e("ListLabel","Merge label from,to:"+from+","+to);
		// Picking the same label does nothing; otherwise the cursor is requeried and the list
		// redrawn.
		if (from!=to)
		{
			iv.labelDb.applyOperation(iv.requestType, from, to);
			iv.labelCursor.requery();
			iv.refreshList();
		}
	}
	final ListLabel iv;
	LabelMergeListener(ListLabel label)
	{
		iv=label;
	}	
}
