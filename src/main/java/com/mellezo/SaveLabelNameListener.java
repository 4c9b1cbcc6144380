/*
 * Saves the name typed in the rename dialog. A selectedId of -1 inserts a new label of the current
 * display type, keeping its new id; otherwise the existing label is renamed. A failed insert or
 * zero renamed rows shows a toast, and the label view and summary refresh either way.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class SaveLabelNameListener implements DialogInterface.OnClickListener
{
	final ListTop listTop;
	SaveLabelNameListener(ListTop host)
	{
		listTop = host;
	}

	@Override
	public void onClick(DialogInterface arg0, int which)
	{
		listTop.selectedName = listTop.renameInput.getText().toString();
		String name = listTop.selectedName;
		if (listTop.selectedId == -1) //new
		{
			int labelType = listTop.display;
			// Display 0 labels are created at the top (parent 0); other displays place them under
			// defaultId.
			long parentId = (listTop.display == 0) ? 0 : listTop.defaultId;
			listTop.selectedId = listTop.labelStore.insertLabel(labelType, name, parentId);
			if (listTop.selectedId <= 0)
			{
				Toast toast = Toast.makeText(listTop, R.string.share_creation_failed, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		else //rename
		{
			long labelId = listTop.selectedId;
			int count = listTop.labelStore.renameLabel(labelId, name);
			if (count <= 0)
			{
				Toast toast = Toast.makeText(listTop, R.string.share_creation_failed, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		//force requery cursor
		if (listTop.display == 0)
		{
			// Display 0 is cursor-backed and is requeried; the other displays use a rebuilt label
			// list.
			listTop.labelCursor.requery();
		}
		else
		{
			listTop.refreshLabelList();
		}
		listTop.updateSummary();
	}

}
