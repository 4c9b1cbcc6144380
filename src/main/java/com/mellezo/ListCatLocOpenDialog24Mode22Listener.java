/*
 * Dialog button handler that sets newEntryKind to 22 and then removes and shows dialog 24 again,
 * so that dialog is rebuilt for kind 22.
 */
package com.mellezo;

import android.content.DialogInterface;

class ListCatLocOpenDialog24Mode22Listener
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
  ListCatLocOpenDialog24Mode22Listener(
      final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    loc.newEntryKind = 22;
    loc.removeDialog(24);
    loc.showDialog(24);
  }
}
