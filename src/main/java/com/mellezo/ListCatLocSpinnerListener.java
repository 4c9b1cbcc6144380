/*
 * Dialog click handler that only stores the clicked position as the category list's selected
 * index. It does not apply the choice itself.
 */
package com.mellezo;

import android.content.DialogInterface;

class ListCatLocSpinnerListener
    implements DialogInterface.OnClickListener {

  /**
   * Containing class instance.
   */
  private final ListCatLoc loc;

  /**
   * Constructor.
   *
   * @param    l    containing class instance
   */
  ListCatLocSpinnerListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    loc.categoryList.selectedIndex = which;
  }
}
