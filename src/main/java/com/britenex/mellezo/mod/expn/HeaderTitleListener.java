/*
 * Positive button of the list title dialog; it saves the entered title through
 * ListExpnHeader.saveTitle, whatever button index arrives.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;

class HeaderTitleListener implements DialogInterface.OnClickListener {

    final ListExpnHeader activity;

    HeaderTitleListener( ListExpnHeader act ) {
        activity = act;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.saveTitle();
    }

}
