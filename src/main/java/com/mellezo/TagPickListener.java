/*
 * Handles a pick in EditEntry's category list: the picked item's id becomes the entry's groupId,
 * and the selector and button text follow it. When upgraded with marker link setting 2, the item's
 * level, if 0 or more, becomes the marker icon.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

class TagPickListener implements DialogInterface.OnClickListener {
    final EditEntry ac;

    TagPickListener(EditEntry ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        ac.categorySelector.selectedIndex = n;
        ac.item.groupId = ac.categorySelector.items.get(ac.categorySelector.selectedIndex).id;
        ac.categorySelector.selectId(ac.item.groupId);
        ac.categoryButton.setText(ac.categorySelector.getSelectedLabels());
        if (MyApp.upgraded && ac.markerLinkToLabel.equals("2")) {
            int iconIndex = ac.categorySelector.items.get(ac.categorySelector.selectedIndex).level;
            if (iconIndex >= 0) {
                ac.item.iconIndex = iconIndex;
                ac.starImage.setImageResource(MarkerSelection.markerIcons[ac.item.iconIndex]);
            }
        }
    }
}
