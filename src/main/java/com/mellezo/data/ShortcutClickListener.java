/*
 * Passes its shortcut id to ListTop.launchAction on a tap; the bar's context must be a ListTop or
 * the cast fails.
 */
package com.mellezo.data;

import android.view.View;

import com.mellezo.ListTop;

class ShortcutClickListener implements View.OnClickListener {

    ShortcutBar owner;

    int shortcutId;

    ShortcutClickListener(ShortcutBar owner, int shortcutId) {
        this.owner = owner;
        this.shortcutId = shortcutId;
    }

    @Override
    public void onClick(View v) {
        ((ListTop) this.owner.context).launchAction(this.shortcutId);
    }

}
