/*
 * Opens the tapped expense list, first recording its row id as the activity's selected list so
 * later actions refer to it.
 */
package com.britenex.mellezo.mod.expn;

import android.view.View;
import android.widget.AdapterView;

class HeaderOpenListener implements AdapterView.OnItemClickListener {

    final ListExpnHeader activity;

    HeaderOpenListener( ListExpnHeader act ) {
        activity = act;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        activity.selectedHeaderId = id;
        activity.openList( id );
    }

}
