/*
 * Opens ViewEntry in quick-create mode when an item in the new-item grid dialog is tapped. The
 * grid position picks the create mode. The kind (0, 1 or 2) decides whether the tag, category or
 * location extra carries the id, and for those kinds the label's marker is read from its database
 * row. After starting the activity, it removes the dialog by its id, so the owner's context must
 * be an Activity.
 */
package com.mellezo.data;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.ViewEntry;

class QuickCreateClickListener implements AdapterView.OnItemClickListener {
    final ItemRepository owner;
    final int kind;
    final long id;
    final int dialogId;

    QuickCreateClickListener(ItemRepository owner, int kind, long id, int dialogId) {
        this.owner = owner;
        this.kind = kind;
        this.id = id;
        this.dialogId = dialogId;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long arg) {
        // -1 stays in any extra that no case below sets, such as for an unmatched position or
        // kind.
        int drawType = -1;
        long tagId = -1, catId = -1, locId = -1;
        int marker = -1;

        // quick-create mode passed to ViewEntry for the chosen grid item
        switch (position) {
            case 0:
                drawType = 12; break;
            case 1:
                drawType = 13; break;
            case 2:
                drawType = 0; break;
            case 3:
                drawType = 1; break;
            case 4:
                drawType = 8; break;
            case 5:
                drawType = 9; break;
            default: break;
        }

        switch (kind) {
        case 0: tagId = id; break;
        case 1: catId = id; break;
        case 2: locId = id; break;
        default: break;
        }

        if ( kind >= 0 && kind <= 2 ) {
	            Cursor c = owner.db.queryCategoryById(id);
	            if (c.moveToFirst()) {
	    			// Column 3 of the label row becomes the marker; if no row matches, marker
	    			// stays -1.
	    			marker = c.getInt(3);
	            }
	            c.close();
        }
        if (MyApp.debugMode) Log.e("Entry1","Ids:"+tagId+","+catId+","+locId+","+marker);
        

        Intent i = new Intent();
        i.setClass(owner.context, ViewEntry.class);
        i.putExtra("mExtraId", -1L);
        i.putExtra("mQuickCreate", drawType);
        i.putExtra("mExtraTagId", tagId);
        i.putExtra("mExtraCatId", catId);
        i.putExtra("mExtraLocId", locId);
        i.putExtra("mExtraMarker", marker);

        ((Activity)owner.context).startActivity(i);
        ((Activity)owner.context).removeDialog(dialogId);
    }
}
