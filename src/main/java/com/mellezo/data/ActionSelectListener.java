/*
 * Relays a pick from the share dialog: it closes that dialog, then hands the stored entry id and
 * the picked position to ItemRepository.openAction.
 */
package com.mellezo.data;

import android.view.View;

class ActionSelectListener implements com.afollestad.materialdialogs.q {
    final ItemRepository owner;
    final long id;

    ActionSelectListener(ItemRepository owner, long id) {
        this.owner = owner;
        this.id = id;
    }


    @Override
    public void a(com.afollestad.materialdialogs.h materialDialog, View view, int i, CharSequence charSequence) {
        materialDialog.dismiss();
        // Position i selects openAction's case; for example, 1 adds a calendar event.
        owner.openAction(id, i);
    }
}
