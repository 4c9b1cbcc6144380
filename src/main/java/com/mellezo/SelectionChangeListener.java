/*
 * Records each check in EditEntry's tag multi-choice list and updates the tag button. When
 * upgraded with marker link setting 1, checking a tag whose level is 0 or more makes that level
 * the marker icon; unchecking never changes the icon.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

class SelectionChangeListener implements DialogInterface.OnMultiChoiceClickListener {
    final EditEntry ac;

    SelectionChangeListener(EditEntry ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ac.tagSelector.items.get(which).checked = isChecked;
        ac.tagButton.setText(ac.tagSelector.getSelectedLabels());
        if (isChecked && MyApp.upgraded && ac.markerLinkToLabel.equals("1")) {
            int iconIndex = ac.tagSelector.items.get(which).level;
            if (iconIndex >= 0) {
                ac.item.iconIndex = iconIndex;
                ac.starImage.setImageResource(MarkerSelection.markerIcons[ac.item.iconIndex]);
            }
        }
    }
}
