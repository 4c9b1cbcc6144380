/*
 * Stores the clicked option index as the item detail level, both on the activity and in
 * preferences under expn_item_detail_level, then redraws the list.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;

class DetailLevelListener implements DialogInterface.OnClickListener {

    final ListExpnItem activity;

    DetailLevelListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.detailLevel = which;

        activity.prefsEditor.putInt( "expn_item_detail_level", which );
        activity.prefsEditor.commit();

        activity.refreshList();
    }

}
