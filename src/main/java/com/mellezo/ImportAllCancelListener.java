package com.mellezo;

import android.content.DialogInterface;

/** Cancel button; does nothing beyond closing the dialog. */
class ImportAllCancelListener implements DialogInterface.OnClickListener {
    final ListImportFile2 owner;
    ImportAllCancelListener(ListImportFile2 owner) { this.owner = owner; }
    /**
     * Does nothing; the dialog closes by itself after the button click.
     */
    @Override public void onClick(DialogInterface dialog, int item) {}
}
