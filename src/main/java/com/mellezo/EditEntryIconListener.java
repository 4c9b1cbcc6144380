/*
 * Stores the icon chosen in the dialog on the item being edited and shows that icon at once.
 */
package com.mellezo;

import com.mellezo.data.MarkerSelection;
import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.icon.IconSelectListener;

class EditEntryIconListener implements IconSelectListener
{
	final EditEntry iv;
	EditEntryIconListener (EditEntry editentry)
	{
		iv=editentry;
	}
	@Override
	public void onIconSelected(IconDialog dialog, int selection) {
		iv.item.iconIndex=selection;
		// The selection is used as an index into MarkerSelection.markerIcons, so it must lie
		// within that array.
		iv.starImage.setImageResource(MarkerSelection.markerIcons[iv.item.iconIndex]);
	}
}
