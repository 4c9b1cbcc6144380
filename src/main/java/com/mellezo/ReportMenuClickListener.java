/*
 * Forwards a menu view click to the report screen by the view's id.
 */
package com.mellezo;

import android.view.View;

class ReportMenuClickListener implements View.OnClickListener
{
	
	@Override
	public void onClick(View v)
	{
		iv.onDisplayOptionClicked(v.getId());
	}
	final ListReport iv;
	ReportMenuClickListener(ListReport report)
	{
		iv=report;
	}
}
