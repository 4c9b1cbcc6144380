/*
 * Reacts to every search text change by updating the search count, then reloading the cursor, then
 * the summary. The before and after callbacks do nothing.
 */
package com.mellezo;

import android.text.Editable;
import android.text.TextWatcher;

/** Watches search text changes and requeries. */
class ListEntryTextWatcher implements TextWatcher {
    final ListEntry owner;
    ListEntryTextWatcher(ListEntry owner) { this.owner = owner; }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updateSearchCount();
        owner.reloadCursor();
        owner.updateSummary();
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void afterTextChanged(Editable s) { }
}
