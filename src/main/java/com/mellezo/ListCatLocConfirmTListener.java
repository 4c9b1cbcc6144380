package com.mellezo;

import android.content.DialogInterface;

class ListCatLocConfirmTListener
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
  ListCatLocConfirmTListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    // Confirmation runs applyCategoryToItems; the pressed button is ignored, so attach this only
    // to the confirming button.
    loc.applyCategoryToItems();
  }
}
