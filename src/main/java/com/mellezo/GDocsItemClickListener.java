/*
 * Routes a list tap by list mode. In mode 1 the tapped spreadsheet is opened. In mode 2 the tapped
 * worksheet is imported, except the back entry, which returns to mode 1. Taps in any other mode
 * are ignored.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

class GDocsItemClickListener implements AdapterView.OnItemClickListener
{
	@Override
	public void onItemClick(AdapterView<?> v1, View v2, int index, long id)
	{
		switch (iv.listMode)
		{
		case 1:
			iv.spreadsheetIndex=index;
			iv.openSpreadsheet();
			break;
		case 2:
			iv.worksheetIndex=index;
			// "-1" marks the entry leading back to the spreadsheet list
			if (iv.spreadsheetImport.worksheets.get(iv.worksheetIndex).url.equals("-1"))
			{
				iv.listMode=1;
				iv.refreshList();
			}
			else
				iv.importWorksheet();
			break;
		}
	}
	final ListImportGDocs1 iv;
	GDocsItemClickListener(ListImportGDocs1 importgdocs)
	{
		iv=importgdocs;
	}
}
