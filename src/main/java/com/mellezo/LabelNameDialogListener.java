/*
 * Saves the name typed in the label dialog. A selectedId of -1 means a new label, which is
 * inserted under parentId with the request type; any other id renames that existing row. A failure
 * in either case shows a toast, and the list is refreshed regardless.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class LabelNameDialogListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dIntf, int which)
	{
		iv.labelName=iv.nameEdit.getText().toString();
		
		String name=iv.labelName;
		long parentid=iv.parentId;
		if (iv.selectedId==-1)
		{
			// The new row id replaces -1; a failed insert leaves a value of 0 or less.
			iv.selectedId=iv.labelDb.insertLabel(iv.requestType, name, parentid);
			if (iv.selectedId <=0)
				Toast.makeText(iv, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
		}
		else
		{
			long rowid=iv.selectedId;
			int count=iv.labelDb.renameLabel(rowid, name);
			if (count<=0)
				Toast.makeText(iv,R.string.share_creation_failed,Toast.LENGTH_SHORT).show();
		}
		
		iv.labelCursor.requery();
		iv.refreshList();
	}
	final ListLabel iv;
	LabelNameDialogListener(ListLabel label)
	{
		iv=label;
	}
}
