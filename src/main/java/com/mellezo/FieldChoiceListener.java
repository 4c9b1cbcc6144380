/*
 * Stores the chosen field index as mTargetKey, which SaveValueClickListener maps to a column, and
 * refreshes the input view.
 */
package com.mellezo;

import android.content.DialogInterface;

class FieldChoiceListener implements DialogInterface.OnClickListener {
    final ViewUpdate ac;

    FieldChoiceListener(ViewUpdate ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        ac.mTargetKey = n;
        ac.refreshFieldInput();
    }
}
