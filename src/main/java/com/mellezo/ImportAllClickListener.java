/*
 * Click handler that asks the file import screen to show dialog 2.
 */
package com.mellezo;

import android.view.View;

class ImportAllClickListener implements View.OnClickListener
{
	final ListImportFile2 iv;
	ImportAllClickListener(ListImportFile2 fileimport)
	{
		iv=fileimport;
	}
	@Override
	public void onClick(View v)
	{
		iv.showDialog(2);
	}
}
