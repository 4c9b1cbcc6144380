/*
 * Reopens EditEntry's dialog 20 from scratch on each click.
 */
package com.mellezo;

import android.view.View;

class EditEntryDialogClick implements View.OnClickListener {
    final /* synthetic */ EditEntry editEntry;

    EditEntryDialogClick(EditEntry editEntry) {
        this.editEntry = editEntry;
    }


    public void onClick(View view) {
        // Removing it first drops the cached dialog, so showDialog builds it anew.
        editEntry.removeDialog(20);
        editEntry.showDialog(20);
    }
}
