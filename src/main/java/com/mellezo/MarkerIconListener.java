/*
 * Stores the picked icon as the item's marker: entryData.iconIndex is set, saved through
 * itemStore.updateType, and markerIcons at that index is shown on the star button.
 */
package com.mellezo;

import com.mellezo.data.MarkerSelection;
import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.icon.IconSelectListener;

class MarkerIconListener implements IconSelectListener {
	final ViewEntry owner;

	MarkerIconListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onIconSelected(IconDialog dialog, int selectedIndex) {
		owner.entryData.iconIndex = selectedIndex;
		
		owner.itemStore.updateType(owner.itemId, owner.entryData.iconIndex);
		// selectedIndex must lie within markerIcons, or this lookup throws
		// ArrayIndexOutOfBoundsException.
		owner.starButton.setImageResource(MarkerSelection.markerIcons[owner.entryData.iconIndex]);
	}
}
