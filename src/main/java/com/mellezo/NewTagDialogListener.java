package com.mellezo;

import android.content.DialogInterface;

class NewTagDialogListener implements DialogInterface.OnClickListener {

    final EditEntry ac;

    NewTagDialogListener(EditEntry ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kind 20 falls into ShareCreateListener's default branch, which creates a tag with label
        // type 0.
        ac.newItemKind = 20;
        ac.removeDialog(23);
        ac.showDialog(23);
        // OPEN A DIALOG TO ASK FOR TAG NAME
    }
}
