package com.mellezo;

import android.content.DialogInterface;

class ListCatLocItemCheckListener
    implements DialogInterface.OnMultiChoiceClickListener {

  /**
   * Containing class instance.
   */
  private final ListCatLoc loc;

  /**
   * Constructor.
   *
   * @param    l    containing class instance
   */
  ListCatLocItemCheckListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  /**
   * which indexes tagList.items, so the dialog's rows must be in the same order as that list.
   */
  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which,
      final boolean           isChecked) {

    // toggle selection
    loc.tagList.items.get(which).checked
        = isChecked;
  }
}
