/*
 * Starts loading the spreadsheet list when an account is set up, and otherwise sends the user to
 * account setup first.
 */
package com.mellezo;

import android.view.View;

import com.mellezo.data.Navigator;

class GDocsButtonListener implements View.OnClickListener
{

	@Override
	public void onClick(View arg0)
	{
		if (iv.account.hasAccount)
			iv.startLoading();
		else
			Navigator.startAccounts(iv);
	}
	final ListImportGDocs1 iv;
	GDocsButtonListener(ListImportGDocs1 gdocsimport)
	{
		iv=gdocsimport;
	}
	
}
