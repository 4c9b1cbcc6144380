package com.mellezo;

import android.content.DialogInterface;

class ReportSortListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		iv.sortOrder=which;
		iv.prefsEditor.putInt("key_listreport_sort_order", iv.sortOrder);
		iv.prefsEditor.commit();
		iv.loadCursor();
	}
	final ListReport iv;
	ReportSortListener(ListReport report)
	{
		iv=report;
	}
}
