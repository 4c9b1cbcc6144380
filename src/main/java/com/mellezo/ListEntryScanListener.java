package com.mellezo;

import android.view.View;

import com.britenex.share.mod.scanner.ScannerLauncher;

/** Scan button; clears the search text and starts the scanner. */
class ListEntryScanListener implements View.OnClickListener {
    final ListEntry owner;
    ListEntryScanListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(View v) {
        // firstResume is set before the scanner starts, so it is already set when the activity
        // resumes.
        owner.firstResume = true;
        // Clearing the text also fires the text watcher and requeries.
        owner.searchEditText.setText("");
        ScannerLauncher scanner = new ScannerLauncher(owner);
        scanner.launch();
    }
}
