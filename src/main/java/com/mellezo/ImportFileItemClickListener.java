package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

/** Clicking a row remembers its position and opens its dialog. */
class ImportFileItemClickListener implements AdapterView.OnItemClickListener {
    final ListImportFile2 owner;
    ImportFileItemClickListener(ListImportFile2 owner) { this.owner = owner; }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // selectedIndex is set before showDialog(1), so it already holds this row when the dialog
        // appears.
        owner.selectedIndex = pos;
        owner.showDialog(1);
    }
}
