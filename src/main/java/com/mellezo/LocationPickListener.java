/*
 * Handles a pick in EditEntry's location list: the picked item's id becomes the entry's parentId,
 * and the selector and button text follow it.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

class LocationPickListener implements DialogInterface.OnClickListener {
    final EditEntry ac;

    LocationPickListener(EditEntry ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialog, int n) {
        ac.locationSelector.selectedIndex = n;
        ac.item.parentId = ac.locationSelector.items.get(ac.locationSelector.selectedIndex).id;
        ac.locationSelector.selectId(ac.item.parentId);
        ac.locationButton.setText(ac.locationSelector.getSelectedLabels());
        if (MyApp.upgraded && ac.markerLinkToLabel.equals("3")) {
            // With upgrade and marker link setting 3, the location's level doubles as the marker
            // index; a negative level leaves the icon unchanged.
            int index = ac.locationSelector.items.get(ac.locationSelector.selectedIndex).level;
            if (index >= 0) {
                ac.item.iconIndex = index;
                ac.starImage.setImageResource(MarkerSelection.markerIcons[ac.item.iconIndex]);
            }
        }
    }
}
