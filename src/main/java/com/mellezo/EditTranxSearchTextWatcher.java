/*
 * Text watcher that reruns the inventory search on every edit of the transaction screen's search
 * field. The before and after callbacks do nothing.
 */
package com.mellezo;

import android.text.Editable;
import android.text.TextWatcher;

class EditTranxSearchTextWatcher implements TextWatcher {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxSearchTextWatcher(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  @Override
  public void onTextChanged(
      final CharSequence   text,
      final int          start,
      final int        before,
      final int         count) {

    // The query is read from searchInput, not from the text argument, so the watcher gives the
    // right result only when attached to that field.
    tranx.searchInventory(
        tranx.searchInput.getText().toString());
    return;
  }

  @Override
  public void beforeTextChanged(
      final CharSequence   text,
      final int          start,
      final int          count,
      final int        after) {
    // do nothing
  }

  @Override
  public void afterTextChanged(final Editable e) {
    // do nothing
  }
}
