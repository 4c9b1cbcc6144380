package com.mellezo;

import android.content.DialogInterface;

class ListCatLocMoveTargetListener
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
  ListCatLocMoveTargetListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  /**
   * Only stores the picked index; ListCatLocMoveListener reads it when the move is confirmed.
   */
  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           pos) {

    // take note
    loc.moveTargetList.selectedIndex = pos;
  }
}
