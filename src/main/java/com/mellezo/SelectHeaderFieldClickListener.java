/*
 * Applies the entry at locationList.selectedIndex, as stored by SelectFieldIndexListener, to the
 * current item. Nothing is written when its id equals entryData.parentId; otherwise parentId is
 * saved through itemStore.updateTag and the stats refresh.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

class SelectHeaderFieldClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	SelectHeaderFieldClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		long id1 = owner.entryData.parentId;
		long id2 = owner.locationList.items.get(owner.locationList.selectedIndex).id;
		
		if (id1 != id2) {
			owner.entryData.parentId = id2;
			owner.itemStore.updateTag(owner.itemId, id2);
			
			// Only with MyApp.upgraded and markerLinkLabel "3" does the chosen entry's level also
			// become the marker.
			if (MyApp.upgraded && owner.markerLinkLabel.equals("3")) {
				int marker = owner.locationList.items.get(owner.locationList.selectedIndex).level;
				
				// A negative level keeps the current icon; e.g. level 3 sets iconIndex 3 and shows
				// markerIcons[3].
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
