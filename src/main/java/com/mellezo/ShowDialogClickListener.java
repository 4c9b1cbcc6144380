/*
 * Opens dialog 0 of EditReminder when the attached view is clicked.
 */
package com.mellezo;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final EditReminder ac;

    ShowDialogClickListener(EditReminder ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(View v) {
        ac.showDialog(0);
    }
}
