/*
 * Forwards an option view click to the report screen by the view's id.
 */
package com.mellezo;

import android.view.View;

class ReportOptionClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		iv.onDisplayOptionClicked(v.getId());
	}
	final ListReport iv;
	ReportOptionClickListener(ListReport report)
	{
		iv=report;
	}
}
