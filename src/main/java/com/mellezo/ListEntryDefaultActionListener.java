/*
 * Stores the tapped index as defaultAction and saves it under key_listentry_default_action. commit
 * writes it synchronously, and nothing is requeried.
 */
package com.mellezo;

import android.content.DialogInterface;

/** Default action dialog button — persists the chosen default action. */
class ListEntryDefaultActionListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryDefaultActionListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.defaultAction = which;
        owner.prefsEditor.putInt("key_listentry_default_action", owner.defaultAction);
        owner.prefsEditor.commit();
    }
}
