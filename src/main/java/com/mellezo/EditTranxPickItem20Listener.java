/*
 * List click handler for the picker in dialog 20. It stores the clicked row's id as the
 * transaction's entry and shows that entry's name.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

class EditTranxPickItem20Listener implements AdapterView.OnItemClickListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxPickItem20Listener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  @Override
  public void onItemClick(
      final AdapterView<?>   pnt,
      final View        crnt,
      final int            pos,
      final long         rowId) {

    // record
    tranx.tranx.entryId = rowId;
    // show
    tranx.showItemName(rowId);
    // removeDialog rather than a plain dismiss, so dialog 20 is built fresh the next time it is
    // shown.
    tranx.removeDialog(20);
  }
}
