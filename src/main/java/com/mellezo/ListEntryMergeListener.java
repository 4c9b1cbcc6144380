/*
 * Merge confirm handler. The source is owner's current label, and the target is the mergeSelector
 * item at the index ListEntryChoiceListener last stored.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.util.Log;

import com.mellezo.data.MyApp;

/** Merge button — merges the current label into the chosen one. */
class ListEntryMergeListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryMergeListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        long sourceId = owner.labelId;
        long targetId = owner.mergeSelector.items.get(owner.mergeSelector.selectedIndex).id;
        if (MyApp.debugMode) Log.e("ListEntry", "Merge label from,to:" + sourceId + "," + targetId);
        // Choosing the current label itself does nothing and keeps the activity open. Otherwise
        // applyOperation runs for listType and the activity finishes.
        if (sourceId != targetId) {
            owner.labelDao.applyOperation(owner.listType, sourceId, targetId);
            owner.finish();
        }
    }
}
