package com.mellezo;

import android.content.DialogInterface;

class ListCatLocMoveSecondTargetListener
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
  ListCatLocMoveSecondTargetListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  /**
   * Only stores the picked index; ListCatLocMoveSecondListener reads it when the move is
   * confirmed.
   */
  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           pos) {

    // take note
    loc.mergeTargetList.selectedIndex = pos;
  }
}
