/*
 * Dialog button handler that deletes the viewer's log file, then has the viewer reload so it shows
 * the emptied log.
 */
package com.britenex.share.utils;

import android.content.DialogInterface;

class ClearLogClickListener implements DialogInterface.OnClickListener {

    final ViewLogfile viewer;

    ClearLogClickListener(ViewLogfile viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileUtils.deleteFile(viewer.logFile);
        viewer.reload();
    }
}
