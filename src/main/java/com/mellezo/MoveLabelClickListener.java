/*
 * Moves the selected label under the label picked in the move selector. The move is refused with a
 * toast when the target is in the set collectDescendants returns for the source; otherwise the
 * parent is changed and the list requeried.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.mellezo.data.MyApp;

class MoveLabelClickListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	MoveLabelClickListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		long sourceId = listTop.selectedId;
		// selectedIndex comes from SelectMoveTargetListener and must be a valid index into items.
		long targetId = listTop.moveSelector.items.get(listTop.moveSelector.selectedIndex).id;
		if (MyApp.debugMode) Log.e("ListTop", "Move label from,to:" + sourceId + "," + targetId);
		if (listTop.labelStore.collectDescendants(listTop.display, sourceId, true).contains(targetId))
		{
			Toast.makeText(listTop, "Cannot move to itself or its child node", Toast.LENGTH_LONG).show();
		}
		else
		{
			listTop.labelStore.setLabelParent(sourceId, targetId);
			listTop.requeryList();
		}
	}

}
