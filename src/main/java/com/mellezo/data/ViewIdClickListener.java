/*
 * Forwards the clicked view's id to IconRowHolder.dispatchItemClick, so one listener can serve
 * several views.
 */
package com.mellezo.data;

import android.view.View;

class ViewIdClickListener implements View.OnClickListener {

    IconRowHolder owner;

    ViewIdClickListener(IconRowHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dispatchItemClick(v.getId());
    }

}
