/*
 * Dialog handler that applies the chosen detail level: it stores the level on the screen, persists
 * it in preferences, and passes it to the item adapter before refreshLists, so the rebuilt rows
 * use the new level.
 */
package com.mellezo;

import android.content.DialogInterface;

class ListCatLocDetailLevelListener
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
  ListCatLocDetailLevelListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    loc.detailLevel = which;
    loc.prefsEditor.putInt(
        "key_listlblent_detail_level",
        which);
    loc.prefsEditor.commit();
    loc.itemAdapter.setMode(
        loc.detailLevel);
    loc.refreshLists();
  }
}
