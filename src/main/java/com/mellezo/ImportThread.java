package com.mellezo;

/** Background thread that imports the loaded records. */
class ImportThread extends Thread {
    final ListImportFile2 owner;
    ImportThread(ListImportFile2 owner) { this.owner = owner; }
    @Override
    public void run() {
        // messageType holds the imported count; MessageHandler reports success only when it is
        // positive.
        owner.messageType = owner.importer.importEntries(owner.recordSource.records);
        owner.handler.sendEmptyMessage(1);
    }
}
