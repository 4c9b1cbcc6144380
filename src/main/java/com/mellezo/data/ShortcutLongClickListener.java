/*
 * Shows the shortcut's long label from longLabelResIdsCopy as a short toast on long press. It
 * returns true so the press is consumed and no tap follows.
 */
package com.mellezo.data;

import android.view.View;
import android.widget.Toast;

class ShortcutLongClickListener implements View.OnLongClickListener {

    ShortcutBar owner;

    int shortcutId;

    ShortcutLongClickListener(ShortcutBar owner, int shortcutId) {
        this.owner = owner;
        this.shortcutId = shortcutId;
    }

    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(this.owner.context, ShortcutBar.longLabelResIdsCopy[this.shortcutId], Toast.LENGTH_SHORT)
                .show();
        return true;
    }

}
