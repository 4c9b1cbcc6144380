/*
 * Sets the new label kind to 21, which ShareCreateListener turns into label type 1 and the
 * category selector, then rebuilds and shows dialog 23.
 */
package com.mellezo;

import android.content.DialogInterface;

class CreateTagOptionListener implements DialogInterface.OnClickListener {

    final EditEntry ac;

    CreateTagOptionListener(EditEntry ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ac.newItemKind = 21;
        ac.removeDialog(23);
        ac.showDialog(23);
        // OPEN A DIALOG TO ASK FOR CATEGORY NAME
    }
}
