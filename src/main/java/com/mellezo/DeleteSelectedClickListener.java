/*
 * Rewrites the current item's tag links from the checkboxes in tagList: every existing link is
 * removed, then one is added per checked tag. With MyApp.upgraded and markerLinkLabel "1", the
 * first checked tag's level also becomes the item's marker icon.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

class DeleteSelectedClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	DeleteSelectedClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Links are cleared before tagList.items is checked, so a null or empty list leaves the
		// item with no links and refreshStats is skipped.
		owner.itemStore.removeListItems(owner.itemId);
		
		if (owner.tagList.items != null && owner.tagList.items.size() > 0) {
			int size = owner.tagList.items.size();

			for (int i = 0; i < size; i++) {
				if (owner.tagList.items.get(i).checked) {
					owner.itemStore.addListItem(owner.itemId, owner.tagList.items.get(i).id);
				}
			}
			
			if (MyApp.upgraded && owner.markerLinkLabel.equals("1")) {
				// the first checked tag decides the marker
				int marker = -1;
				
				for (int i = 0; i < size; i++) {
					if (owner.tagList.items.get(i).checked) {
						marker = owner.tagList.items.get(i).level;
						break;
					}
				}
				
				// A negative level keeps the current icon; e.g. a first checked tag with level 2
				// sets iconIndex 2 and shows markerIcons[2].
				if (marker >= 0) {
					owner.entryData.iconIndex = marker;
					owner.itemStore.updateType(owner.itemId, marker);
					owner.starButton.setImageResource(MarkerSelection.markerIcons[owner.entryData.iconIndex]);
				}
			}
			
			owner.refreshStats();
		}
	}
}
