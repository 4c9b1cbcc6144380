/*
 * Reads the display options from dialog 2, saves them to preferences, rebuilds the table and
 * removes the dialog.
 */
package com.mellezo;

import android.content.DialogInterface;

class ReportOptionsSaveListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface p1, int p2)
	{
		iv.prefFixedWidth=iv.fixedWidthCheck.isChecked();
		String temp = iv.colWidthEdit.getText().toString();
		// Input that fails to parse, such as empty text, keeps this default of 50.
		int cwidth=50;
		try
		{
			cwidth=Integer.parseInt(temp);
		}
		catch(Exception e)
		{
		}
		iv.prefColWidth=cwidth;
		
		temp = iv.textSizeEdit.getText().toString();
		// Text size falls back to 10 in the same way.
		int tsize=10;
		try
		{
			tsize=Integer.parseInt(temp);
		}
		catch(Exception e)
		{
		}
		iv.textSize=tsize;
		
		
		iv.prefsEditor.putBoolean("key_report_col_width1",iv.prefFixedWidth);
		iv.prefsEditor.putInt("key_report_col_width2",iv.prefColWidth);
		iv.prefsEditor.putInt("key_report_text_size",iv.textSize);
		iv.prefsEditor.commit();
		iv.rebuildTable();
		iv.removeDialog(2);
	}
	final ListReport iv;
	ReportOptionsSaveListener(ListReport report)
	{
		iv=report;
	}
}
