/*
 * Applies the action code given at construction to the list screen's selected items when any
 * dialog button is clicked, whichever button it is.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;

class SelectedItemsListener implements DialogInterface.OnClickListener {

    final ListExpnItem activity;
    final int action;

    SelectedItemsListener( ListExpnItem act, int action ) {
        activity = act;
        this.action = action;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.applyToSelected( action );
    }

}
