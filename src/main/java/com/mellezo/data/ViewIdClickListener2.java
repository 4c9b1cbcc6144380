/*
 * Like ViewIdClickListener, sends the clicked view's id to the owning IconRowHolder's
 * dispatchItemClick.
 */
package com.mellezo.data;

import android.view.View;

class ViewIdClickListener2 implements View.OnClickListener {

    IconRowHolder owner;

    ViewIdClickListener2(IconRowHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dispatchItemClick(v.getId());
    }

}
