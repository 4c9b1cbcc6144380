/*
 * Copies each tick in the field list into fieldChoices at the same index, so that the choices can
 * be saved when the dialog is confirmed.
 */
package com.mellezo;

import android.content.DialogInterface;

class ReportFieldCheckListener implements DialogInterface.OnMultiChoiceClickListener
{
	@Override
	public void onClick(DialogInterface dIntf, int which, boolean isChecked)
	{
		iv.fieldChoices.items.get(which).checked=isChecked;
	}
	final ListReport iv;
	ReportFieldCheckListener(ListReport report)
	{
		iv=report;
	}
}
