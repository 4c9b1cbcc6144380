package com.mellezo;

import android.view.View;

class DescLengthIncrementClick
        implements View.OnClickListener {
    final /* synthetic */ SettingsFragment fragment;

    DescLengthIncrementClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * void onClick(View view) - runs when the user clicks the plus button
     */
    public void onClick(View view) {
        // In adjustDescLength, any view id other than iv_02 counts as an increment.
        fragment.adjustDescLength(view);
    }
}
