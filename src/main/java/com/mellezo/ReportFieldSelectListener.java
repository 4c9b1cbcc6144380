package com.mellezo;

import android.content.DialogInterface;

class ReportFieldSelectListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		iv.fieldSelection=iv.fieldSelector.toSelectionString();
		iv.prefsEditor.putString("key_report_field_sel", iv.fieldSelection);
		iv.prefsEditor.commit();
		iv.rebuildTable();
	}
	final ListReport iv;
	ReportFieldSelectListener(ListReport report)
	{
		iv=report;
	}
}
