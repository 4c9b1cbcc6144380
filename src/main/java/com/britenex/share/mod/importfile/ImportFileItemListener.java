/*
 * Handles taps on the file grid by recording the position and looking up the matching entry in
 * fileBrowser.entries. It then either navigates or reports a file pick to the activity. Each
 * navigation sets currentDir, pushes it onto dirHistory and calls refreshList, so Back retraces
 * the steps.
 */
package com.britenex.share.mod.importfile;

import android.view.View;
import android.widget.AdapterView;

import com.britenex.share.mod.file.FileEntry;

import java.io.File;

class ImportFileItemListener implements AdapterView.OnItemClickListener {

    final ImportFileActivity activity;

    ImportFileItemListener(final ImportFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, final View v, final int position, final long id) {

        File file;

        activity.selectedIndex = position;
        final FileEntry entry = activity.fileBrowser.entries.get(activity.selectedIndex);
        // Type -1 marks the parent-folder entry. Going up pushes the parent rather than popping
        // history, so pressing Back after going from /r/a to /r returns to /r/a.
        if (entry.type == -1) { // Previous
            file = new File(activity.currentDir);
            activity.currentDir = file.getParent();
            activity.dirHistory.add(activity.currentDir);
            activity.refreshList();
        } else {
            file = new File(entry.path);
            if (file.isDirectory()) {
                activity.currentDir = file.getPath();
                activity.dirHistory.add(activity.currentDir);
                activity.refreshList();
            } else if (file.isFile() && entry.importable) {
                activity.onFileChosen(entry.path);
            }
        }
    }

}
