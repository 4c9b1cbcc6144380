/*
 * Runnable that scrolls the log viewer's scroll view to the bottom of its content when run.
 */
package com.britenex.share.utils;

import android.view.View;

class ScrollToBottomTask implements Runnable {

    final ViewLogfile viewer;

    ScrollToBottomTask(ViewLogfile viewer) {
        this.viewer = viewer;
    }

    @Override
    public void run() {
        viewer.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
