/*
 * Opens the entry list filtered to one marker icon. Each instance is bound to an icon index; a
 * click builds a raw selection and a readable description, then starts ListEntry with request type
 * 3 and label id -1.
 */
package com.mellezo;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

class IconSearchClickListener implements View.OnClickListener
{
	final ListTop listTop;
	final int iconIndex;
	IconSearchClickListener(ListTop host, int iconIndex)
	{
		listTop = host;
		this.iconIndex = iconIndex;
	}

	@Override
	public void onClick(View v)
	{
		// The index is inlined into the selection, e.g. index 4 gives text03='N' AND inte02=4, so
		// no selection arguments are passed.
		String searchSelStr = "text03='N' AND inte02=" + iconIndex;
		String searchSelArgs[] = null;
		String searchSelDesc = "Icon: " + MarkerSelection.markerNames[iconIndex];
		if (MyApp.debugMode) Log.e("ListTop", "Srch Condition: " + searchSelStr + "\n" + searchSelArgs + "\n" + searchSelDesc);
		//start detail list
		
		Intent intent = new Intent(listTop, ListEntry.class);
		intent.putExtra("mExtraRequestType", 3);
		intent.putExtra("mExtraLabelId", -1L);
		intent.putExtra("mExtraSearchSelStr", searchSelStr);
		intent.putExtra("mExtraSearchSelArgs", searchSelArgs);
		intent.putExtra("mExtraSearchSelDesc", searchSelDesc);
		listTop.startActivity(intent);
	}

}
