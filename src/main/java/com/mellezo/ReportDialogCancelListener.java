/*
 * Removes report dialog 2 on cancel, so the next showing creates it anew.
 */
package com.mellezo;

import android.content.DialogInterface;

class ReportDialogCancelListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface p1, int p2)
	{
		iv.removeDialog(2);
	}
	final ListReport iv;
	ReportDialogCancelListener(ListReport report)
	{
		iv=report;
	}
}
