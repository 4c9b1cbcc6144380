/*
 * Dialog handler that saves the chosen sort order on the screen and under
 * key_listlblent_sort_order, then refreshes the lists. The value later indexes
 * ItemRepository.sortOrders, so it must stay within that array.
 */
package com.mellezo;

import android.content.DialogInterface;

class ListCatLocSortOrderListener implements DialogInterface.OnClickListener {

  /**
   * Containing class instance.
   */
  private final ListCatLoc loc;

  /**
   * Constructor.
   *
   * @param    l    containing class instance
   */
  ListCatLocSortOrderListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    loc.sortOrder = which;
    loc.prefsEditor.putInt(
        "key_listlblent_sort_order",
        which);
    loc.prefsEditor.commit();
    loc.refreshLists();
  }
}
