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
        ac.item.locationId = ac.locationSelector.options.get(ac.locationSelector.selectedIndex).id;
        ac.locationSelector.selectById(ac.item.locationId);
        ac.locationButton.setText(ac.locationSelector.selectedNames());
        if (MyApp.upgraded && ac.markerLinkToLabel.equals("3")) {
            int index = ac.locationSelector.options.get(ac.locationSelector.selectedIndex).iconIndex;
            if (index >= 0) {
                ac.item.iconIndex = index;
                ac.iconView.setImageResource(MarkerSelection.markerIcons[ac.item.iconIndex]);
            }
        }
    }
}
