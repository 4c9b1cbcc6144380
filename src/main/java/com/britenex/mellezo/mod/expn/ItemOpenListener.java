/*
 * Passes the tapped row's position, not its id, to ListExpnItem.openItem, which either toggles
 * selection or opens the edit dialog.
 */
package com.britenex.mellezo.mod.expn;

import android.view.View;
import android.widget.AdapterView;

class ItemOpenListener implements AdapterView.OnItemClickListener {

    final ListExpnItem activity;

    ItemOpenListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        activity.openItem( position );
    }

}
