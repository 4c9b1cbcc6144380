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
        ac.item.categoryId = ac.categorySelector.options.get(ac.categorySelector.selectedIndex).id;
        ac.categorySelector.selectById(ac.item.categoryId);
        ac.categoryButton.setText(ac.categorySelector.selectedNames());
        if (MyApp.upgraded && ac.markerLinkToLabel.equals("2")) {
            int iconIndex = ac.categorySelector.options.get(ac.categorySelector.selectedIndex).iconIndex;
            if (iconIndex >= 0) {
                ac.item.iconIndex = iconIndex;
                ac.iconView.setImageResource(MarkerSelection.markerIcons[ac.item.iconIndex]);
            }
        }
    }
}
