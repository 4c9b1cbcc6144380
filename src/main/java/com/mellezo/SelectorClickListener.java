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
        if (ac.selectionType == 0) {
            if (ac.tagOptions.options == null || ac.tagOptions.options.size() == 0) {
                Toast.makeText(ac, "No tag found.", Toast.LENGTH_SHORT).show();
                return;
            }
            ac.removeDialog(2);
            ac.showDialog(2);
        } else if (ac.selectionType == 1) {
            if (ac.categoryOptions.options == null || ac.categoryOptions.options.size() == 0) {
                Toast.makeText(ac, "No category found.", Toast.LENGTH_SHORT).show();
                return;
            }
            ac.removeDialog(0);
            ac.showDialog(0);
        } else if (ac.selectionType == 2) {
            if (ac.locationOptions.options == null || ac.locationOptions.options.size() == 0) {
                Toast.makeText(ac, "No location found.", Toast.LENGTH_SHORT).show();
                return;
            }
            ac.removeDialog(1);
            ac.showDialog(1);
        }
    }
}
