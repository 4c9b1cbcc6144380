/*
 * Writes the typed name into the selected search and then to the database.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class SearchRenameListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		iv.selectedSearch.title=iv.nameEdit.getText().toString();
		int iresult=iv.searchDb.updateName(iv.selectedSearch.id, iv.selectedSearch.title);
		// On failure a toast is shown, but the in-memory title keeps the new text.
		if (iresult>0)
			iv.refreshList();
		else
			Toast.makeText(iv,R.string.share_update_failed,Toast.LENGTH_SHORT).show();
	}
	final ListSearch iv;
	SearchRenameListener(ListSearch search)
	{
		iv=search;
	}
}
