/*
 * Dialog button handler that calls startImport on ListImportFile2 and ignores which item was
 * chosen.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Dialog button that starts the import. */
class ImportAllConfirmListener implements DialogInterface.OnClickListener {
    final ListImportFile2 owner;
    ImportAllConfirmListener(ListImportFile2 owner) { this.owner = owner; }
    @Override public void onClick(DialogInterface dialog, int item) {
        owner.startImport();
    }
}
