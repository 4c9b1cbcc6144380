/*
 * Applies the category at categoryList.selectedIndex, as stored by SelectHeaderIndexListener, to
 * the current item. Nothing is written when its id equals entryData.groupId; otherwise groupId is
 * saved through itemStore.updateCategory and the stats refresh.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

class SelectHeaderDateClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	SelectHeaderDateClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		long id1 = owner.entryData.groupId;
		long id2 = owner.categoryList.items.get(owner.categoryList.selectedIndex).id;
		
		if (id1 != id2) {
			owner.entryData.groupId = id2;
			owner.itemStore.updateCategory(owner.itemId, id2);
			
			// Only with MyApp.upgraded and markerLinkLabel "2" does the category's level also
			// become the marker.
			if (MyApp.upgraded && owner.markerLinkLabel.equals("2")) {
				int marker = owner.categoryList.items.get(owner.categoryList.selectedIndex).level;
				
				// A negative level keeps the current icon; level 0 still sets markerIcons[0].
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
