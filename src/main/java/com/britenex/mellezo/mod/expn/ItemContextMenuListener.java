/*
 * Builds the long-press menu for an item row when the activity is not in view mode 1. It moves the
 * item cursor to the pressed position and copies that item's id, name, amount in dollars and
 * creation time into the activity. It then adds four actions with ids 102 to 105.
 */
package com.britenex.mellezo.mod.expn;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.R;
import com.britenex.share.utils.AppUtils;

class ItemContextMenuListener implements View.OnCreateContextMenuListener {

    final ListExpnItem activity;

    ItemContextMenuListener( ListExpnItem act ) {
        activity = act;
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View v,
                                     ContextMenu.ContextMenuInfo menuInfo ) {

        if ( activity.viewMode != 1 ) {
            AdapterView.AdapterContextMenuInfo info;
            // Menu info that does not come from an adapter view ends the method without adding any
            // entries.
            try {
                info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            } catch ( ClassCastException e ) {
                return;
            }

            activity.selectedPosition = info.position;
            activity.itemCursor.moveToPosition( activity.selectedPosition );

            // ItemDateListener and ItemTimeListener later read selectedItemId and
            // selectedItemCreated from these fields.
            activity.selectedItemId = activity.itemCursor.getLong( 0 );
            activity.selectedItemName = activity.itemCursor.getString( 1 );
            long cents = activity.itemCursor.getLong( 3 );
            activity.selectedItemAmount = AppUtils.centsToDollars( cents );
            activity.selectedItemCreated = activity.itemCursor.getLong( 5 );

            menu.setHeaderTitle( activity.selectedItemName );

            menu.add( 0, 102, 0, R.string.share_m_task_move_item_to_other );
            menu.add( 0, 103, 0, R.string.share_change_created );
            menu.add( 0, 104, 0, R.string.share_duplicate );
            menu.add( 0, 105, 0, R.string.share_delete );
        }
    }

}
