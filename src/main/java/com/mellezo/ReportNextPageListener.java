/*
 * Moves to the next report page and rebuilds the table.
 */
package com.mellezo;

import android.view.View;

class ReportNextPageListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		// With 3 pages, currentPage stops at 2, so a tap on the last page does nothing.
		if (iv.currentPage < iv.totalPages-1)
		{
			iv.currentPage++;
			iv.rebuildTable();
		}
	}
	final ListReport iv;
	ReportNextPageListener(ListReport report)
	{
		iv=report;
	}
}
