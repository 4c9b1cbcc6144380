/*
 * Saves the header's title when the dialog button this listener is attached to is clicked,
 * whichever button it is.
 */
package com.britenex.mellezo.mod.task;

import android.content.DialogInterface;

class HeaderTitleListener implements DialogInterface.OnClickListener {

    final ListTaskHeader header;

    HeaderTitleListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        header.saveTitle();
    }
}
