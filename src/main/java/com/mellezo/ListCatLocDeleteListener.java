package com.mellezo;

import android.content.DialogInterface;

class ListCatLocDeleteListener implements DialogInterface.OnClickListener {

  /**
   * Containing class instance.
   */
  private final ListCatLoc loc;

  /**
   * Constructor.
   *
   * @param    l    containing class instance
   */
  ListCatLocDeleteListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onClick(
          final DialogInterface dia, final int which) {
    // clear the icon
    final long  id = loc.selectedId;
    // Writes -1 as the label type for the selected id, then reloads the list.
    loc.entryRepository.setLabelType(
        id,
        -1);
    // reload
    loc.reloadItems();
  }
}
