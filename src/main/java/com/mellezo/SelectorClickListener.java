/*
 * Opens the picker for the current select type of a ViewUpdate screen: tags use dialog 2,
 * categories dialog 0 and locations dialog 1. An empty list shows a toast instead, and other types
 * do nothing.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class SelectorClickListener implements View.OnClickListener {
    final ViewUpdate ac;

    SelectorClickListener(ViewUpdate ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(View v) {
        if (ac.mSelectType == 0) {
            if (ac.mTagChfs.items == null || ac.mTagChfs.items.size() == 0) {
                Toast.makeText(ac, "No tag found.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Removing first forces the dialog to be rebuilt from the current list.
            ac.removeDialog(2);
            ac.showDialog(2);
        } else if (ac.mSelectType == 1) {
            if (ac.mCategoryChfs.items == null || ac.mCategoryChfs.items.size() == 0) {
                Toast.makeText(ac, "No category found.", Toast.LENGTH_SHORT).show();
                return;
            }
            ac.removeDialog(0);
            ac.showDialog(0);
        } else if (ac.mSelectType == 2) {
            if (ac.mLocationChfs.items == null || ac.mLocationChfs.items.size() == 0) {
                Toast.makeText(ac, "No location found.", Toast.LENGTH_SHORT).show();
                return;
            }
            ac.removeDialog(1);
            ac.showDialog(1);
        }
    }
}
