/*
 * Dialog button handler that calls ListImportFile2.startImportAll, ignoring the pressed button
 * index.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that starts importing all records. */
class ImportItemConfirmListener implements DialogInterface.OnClickListener {
    final ListImportFile2 owner;
    ImportItemConfirmListener(ListImportFile2 owner) { this.owner = owner; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startImportAll();
    }
}
