/*
 * Sets the new label kind to 22, which ShareCreateListener turns into label type 2 and the
 * location selector, then rebuilds and shows dialog 23.
 */
package com.mellezo;

import android.content.DialogInterface;

class CreateLocationOptionListener implements DialogInterface.OnClickListener {

    final EditEntry ac;

    CreateLocationOptionListener(EditEntry ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        ac.newItemKind = 22;
        ac.removeDialog(23);
        ac.showDialog(23);
        // OPEN A DIALOG TO ASK FOR LOCATION NAME
    }
}
