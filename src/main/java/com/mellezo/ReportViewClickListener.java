/*
 * Forwards a view click to the report screen by the clicked view's id.
 */
package com.mellezo;

import android.view.View;

class ReportViewClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View p1)
	{
		iv.onDisplayOptionClicked(p1.getId());
	}
	final ListReport iv;
	ReportViewClickListener(ListReport report)
	{
		iv=report;
	}
}
