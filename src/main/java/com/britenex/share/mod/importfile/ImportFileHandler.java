/*
 * Runs on the activity's thread and reacts to every message by hiding the activity's progress bar.
 * A message with what 0 also binds the current file entries to the grid, while other codes only
 * hide the bar.
 */
package com.britenex.share.mod.importfile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImportFileHandler extends Handler {

    final ImportFileActivity activity;

    ImportFileHandler(final ImportFileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        switch (msg.what) {
            case 0:
                activity.bindFileAdapter();
                break;
        } // ^switch ()
    } // ^handleMessage()

}
