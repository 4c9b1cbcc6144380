/*
 * Opens the entry list with no label, passing the request type in the same way as
 * LabelItemClickListener.
 */
package com.mellezo;

import android.content.Intent;
import android.view.View;

class LabelNewEntryListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		Intent in=new Intent();
		in.setClass(iv, ListEntry.class);
		switch (iv.requestType)
		{
		case 0:
			in.putExtra("mExtraRequestType",0);
			break;
		case 1:
			in.putExtra("mExtraRequestType",1);
			break;
		case 2:
			in.putExtra("mExtraRequestType",2);		
			break;
		}
		// The L suffix makes the extra a long, matching the long label ids sent on item taps.
		in.putExtra("mExtraLabelId",-1L);
		iv.startActivity(in);
	}
	final ListLabel iv;
	LabelNewEntryListener(ListLabel label)
	{
		iv=label;
	}
}
