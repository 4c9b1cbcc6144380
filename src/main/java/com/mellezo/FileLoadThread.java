/*
 * Worker thread that loads owner.selectedPath into recordSource away from the UI thread. It then
 * sends message 0 so MessageHandler closes the progress dialog and fills the list.
 */
package com.mellezo;

import java.io.File;

/** Background thread that loads the selected file. */
class FileLoadThread extends Thread {
    final ListImportFile2 owner;
    FileLoadThread(ListImportFile2 owner) { this.owner = owner; }
    @Override
    public void run() {
        File f = new File(owner.selectedPath);
        owner.recordSource.loadFile(f);
        owner.handler.sendEmptyMessage(0);
    }
}
