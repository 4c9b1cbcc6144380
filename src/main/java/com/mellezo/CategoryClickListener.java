/*
 * When target key 12 or 13 is active, opens the category or location picker of a ViewUpdate
 * screen, but only if that list has items; other keys do nothing.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class CategoryClickListener implements View.OnClickListener {
    final ViewUpdate ac;

    CategoryClickListener(ViewUpdate ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(View v) {
        if (ac.mTargetKey == 12) {
            if (ac.mCategoryChfs.items == null || ac.mCategoryChfs.items.size() == 0) {
                Toast.makeText(ac, "No category found.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Removing the managed dialog first makes the activity build it again from the current
            // list.
            ac.removeDialog(10);
            ac.showDialog(10);
        } else if (ac.mTargetKey == 13) {
            if (ac.mLocationChfs.items == null || ac.mLocationChfs.items.size() == 0) {
                Toast.makeText(ac, "No location found.", Toast.LENGTH_SHORT).show();
                return;
            }
            ac.removeDialog(11);
            ac.showDialog(11);
        }
    }
}
