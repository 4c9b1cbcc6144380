/*
 * Stores the index of the chosen sort option as the report sort order, commits it, and then
 * reloads the cursor.
 */
package com.mellezo;

import android.content.DialogInterface;

class ReportSortListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		iv.prefSortOrder=which;
		iv.prefsEditor.putInt("key_listreport_sort_order", iv.prefSortOrder);
		iv.prefsEditor.commit();
		iv.loadCursor();
	}
	final ListReport iv;
	ReportSortListener(ListReport report)
	{
		iv=report;
	}
}
