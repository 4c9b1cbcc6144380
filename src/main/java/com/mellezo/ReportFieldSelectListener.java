/*
 * Saves the ticked report fields as a selection string under key_report_field_sel, commits it, and
 * rebuilds the table with those fields.
 */
package com.mellezo;

import android.content.DialogInterface;

class ReportFieldSelectListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		iv.prefFieldSel=iv.fieldChoices.toSelectionString();
		iv.prefsEditor.putString("key_report_field_sel", iv.prefFieldSel);
		iv.prefsEditor.commit();
		iv.rebuildTable();
	}
	final ListReport iv;
	ReportFieldSelectListener(ListReport report)
	{
		iv=report;
	}
}
