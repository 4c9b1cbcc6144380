/*
 * Moves to the previous report page and rebuilds the table, stopping at page 0.
 */
package com.mellezo;

import android.view.View;

class ReportPrevPageListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		if (iv.currentPage > 0)
		{
			iv.currentPage--;
			iv.rebuildTable();
		}
	}
	final ListReport iv;
	ReportPrevPageListener(ListReport report)
	{
		iv=report;
	}
}
