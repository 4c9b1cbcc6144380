/*
 * Opens the entry list for the tapped label and passes the screen's request type and the label id
 * as extras.
 */
package com.mellezo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LabelItemClickListener implements AdapterView.OnItemClickListener
{
	@Override
	public void onItemClick (AdapterView<?> parent, View v, int position, long id)
	{
		iv.selectedId=id;
		iv.selectedPosition=position;
		
		Intent in=new Intent();
		in.setClass(iv,ListEntry.class);
		// Only request types 0, 1 and 2 are copied, so any other value sends no mExtraRequestType
		// extra.
		switch (iv.requestType)
		{
		case 0:
			in.putExtra("mExtraRequestType", 0);
			break;
		case 1:
			in.putExtra("mExtraRequestType", 1);
			break;
		case 2:
			in.putExtra("mExtraRequestType", 2);
			break;
		}
		in.putExtra("mExtraLabelId",iv.selectedId);
		iv.startActivity(in);
	}
	final ListLabel iv;
	LabelItemClickListener(ListLabel label)
	{
		iv=label;
	}
}
