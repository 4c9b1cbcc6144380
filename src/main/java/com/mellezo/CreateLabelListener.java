/*
 * Creates a new label from the typed name under defaultId, with its type taken from addTypeCode.
 * On success it rebuilds the matching selector, updates the adapter for categories and locations,
 * and reopens the same dialog; on failure it shows a toast.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class CreateLabelListener  implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	CreateLabelListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		String name = listTop.newNameInput.getText().toString();
		int labelType;
		long parentId = listTop.defaultId;
		// For example, 21 (from ShowCategoryDialogListener) gives type 1, 22 gives type 2, and 20
		// or any other code gives type 0.
		if (listTop.addTypeCode == 21) labelType = 1;
		else if (listTop.addTypeCode == 22) labelType = 2;
		else labelType = 0;
		long id = listTop.labelStore.insertLabel(labelType, name, parentId);
		if (id > 0)
		{
			if (listTop.addTypeCode == 21)
			{
				listTop.categorySelector = listTop.labelStore.createLabelList(labelType);
				listTop.itemAdapter.setSelector(labelType, listTop.categorySelector);
			}
			else if (listTop.addTypeCode == 22)
			{
				listTop.locationSelector = listTop.labelStore.createLabelList(labelType);
				listTop.itemAdapter.setSelector(labelType, listTop.locationSelector);
			}
			else
			{
				listTop.tagSelector = listTop.labelStore.createLabelList(labelType);
			}
			// Removing before showing drops the cached dialog, so it is rebuilt from the refreshed
			// selector.
			listTop.removeDialog(listTop.addTypeCode); //force to recreate the dialog
			listTop.showDialog(listTop.addTypeCode); //show updated dialog box
		}
		else
		{
			Toast toast = Toast.makeText(listTop, R.string.share_creation_failed, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
}
