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
        if (ac.fieldIndex == 12) {
            if (ac.categoryOptions.options == null || ac.categoryOptions.options.size() == 0) {
                Toast.makeText(ac, "No category found.", Toast.LENGTH_SHORT).show();
                return;
            }
            ac.removeDialog(10);
            ac.showDialog(10);
        } else if (ac.fieldIndex == 13) {
            if (ac.locationOptions.options == null || ac.locationOptions.options.size() == 0) {
                Toast.makeText(ac, "No location found.", Toast.LENGTH_SHORT).show();
                return;
            }
            ac.removeDialog(11);
            ac.showDialog(11);
        }
    }
}
