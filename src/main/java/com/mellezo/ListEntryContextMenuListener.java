/*
 * Builds the long-press menu for a row of ListEntry. Outside selection mode 1, it records the
 * row's id and position on owner and loads that row from the shared cursor into currentItem. The
 * menu title is the entry's title. itemId, itemPosition and currentItem stay set on owner when the
 * menu closes.
 */
package com.mellezo;

import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.EntryRecord2;
import com.mellezo.data.MyApp;
import com.britenex.share.utils.DateFormatter;

/** Builds the long-press context menu for an entry. */
class ListEntryContextMenuListener implements View.OnCreateContextMenuListener {
    final ListEntry owner;
    ListEntryContextMenuListener(ListEntry owner) { this.owner = owner; }

    @Override public void onCreateContextMenu(
            ContextMenu menu,
            View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // In selection mode 1 it returns before itemId or currentItem change, so no menu appears.
        if (owner.selectionMode == 1) return;
        AdapterView.AdapterContextMenuInfo info;
        // A menuInfo that is not an AdapterContextMenuInfo ends the method with no menu rather
        // than throwing.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            if (MyApp.debugMode) Log.e("ListEntry", "bad menuInfo", e);
            return;
        }
        if (MyApp.debugMode) Log.e("ListEntry", "setOnCreateContextMenuListener");
        owner.itemId = info.id;
        owner.itemPosition = info.position;
        // The cursor is the one the list uses, so this moves its position; EntryRecord2 reads the
        // row at that position.
        owner.itemCursor.moveToPosition(owner.itemPosition);
        owner.currentItem = new EntryRecord2(owner.itemCursor);
        String reminderSuffix = "";
        // A suffix with date, weekday and time is added only when categoryId is later than the
        // current time in milliseconds. A value at or before now leaves the reminder label without
        // a suffix.
        if (owner.currentItem.categoryId > System.currentTimeMillis()) {
            reminderSuffix = " (" + DateFormatter.formatDate(MyApp.dateFormat, owner.currentItem.categoryId)
                    + " " + DateFormatter.format(owner, "EE", owner.currentItem.categoryId)
                    + ", " + DateFormatter.formatTime(MyApp.timeFormat, owner.currentItem.categoryId) + ")";
        }
        // A null or empty title falls back to a fixed string resource.
        if (owner.currentItem.title != null && owner.currentItem.title.length() != 0) {
            menu.setHeaderTitle(owner.currentItem.title);
        } else {
            menu.setHeaderTitle(R.string.share_no_title);
        }
        // Every item has group 0 and order 0, so items appear in insertion order. The ids, not the
        // positions, identify the chosen action.
        menu.add(0, 0  , 0, R.string.share_edit);
        menu.add(0, 1  , 0, R.string.share_delete);
        menu.add(0, 7  , 0, "Update price & quantity");
        menu.add(0, 101, 0, "Update tag");
        menu.add(0, 102, 0, "Update category");
        menu.add(0, 103, 0, "Update location");
        menu.add(0, 2  , 0, R.string.share_send);
        menu.add(0, 6  , 0, R.string.share_duplicate);
        menu.add(0, 5  , 0, owner.getString(R.string.share_reminder) + reminderSuffix);
        menu.add(0, 4  , 0, R.string.share_home_screen_shortcut);
    }
}
