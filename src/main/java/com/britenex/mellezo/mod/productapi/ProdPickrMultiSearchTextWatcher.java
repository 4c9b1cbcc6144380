/*
 * Calls the owner's updateSearchLength on every change to the watched text. The before and after
 * callbacks are left empty.
 */
package com.britenex.mellezo.mod.productapi;

import android.text.Editable;
import android.text.TextWatcher;

class ProdPickrMultiSearchTextWatcher implements TextWatcher {
    final ProdPickrMulti owner;

    ProdPickrMultiSearchTextWatcher (ProdPickrMulti v) {
        owner = v;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged (CharSequence s, int start, int before, int count) {
		owner.updateSearchLength();
    }
}
