package com.mellezo;

import android.view.View;

class DescLengthDecrementClick
        implements View.OnClickListener {
    final /* synthetic */ SettingsFragment fragment;

    DescLengthDecrementClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * void onClick(View view) - runs when the user clicks the minus button
     */
    public void onClick(View view) {
        // adjustDescLength picks the direction by view id, so this must stay on iv_02.
        fragment.adjustDescLength(view);
    }
}
