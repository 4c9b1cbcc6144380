/*
 * Clears the search field only when it holds text. This keeps ListEntryTextWatcher from requerying
 * when the field is already empty.
 */
package com.mellezo;

import android.view.View;

/** Clear-search button — empties the search text. */
class ListEntryClearSearchListener implements View.OnClickListener {
    final ListEntry owner;
    ListEntryClearSearchListener(ListEntry owner) { this.owner = owner; }

    @Override public void onClick(View v) {
        String term = owner.searchEditText.getText().toString();
        if (term.length() > 0) {
            owner.searchEditText.setText("");
        }
    }
}
