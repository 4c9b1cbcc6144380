/*
 * Forwards a footer click to the report screen, keyed by the clicked view's id.
 */
package com.mellezo;

import android.view.View;

class ReportFooterClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View p1)
	{
		iv.onDisplayOptionClicked(p1.getId());
	}
	final ListReport iv;
	ReportFooterClickListener(ListReport report)
	{
		iv=report;
	}
}
