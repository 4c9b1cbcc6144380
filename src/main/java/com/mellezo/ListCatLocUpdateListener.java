/*
 * Icon-picker callback that writes the picked icon index as the type of the label in selectedId.
 * It shows a short toast when the update reports zero rows, and it reloads the items in either
 * case.
 */
package com.mellezo;

import android.widget.Toast;

import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.icon.IconSelectListener;

class ListCatLocUpdateListener
    implements IconSelectListener {

  /**
   * Containing class instance.
   */
  private final ListCatLoc loc;

  /**
   * Constructor.
   *
   * @param    l    containing class instance
   */
  ListCatLocUpdateListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onIconSelected(
      final IconDialog   dia,
      final int      which) {

    final long  id = loc.selectedId;
    // save attributes
    final int  count = loc.entryRepository.setLabelType(
        id,
        which);
    // Zero is the only result reported as a failure. The reload below still runs, so the list
    // follows the stored data.
    if (count == 0) {
      Toast.makeText(
          loc,
          R.string.share_update_failed,
          Toast.LENGTH_SHORT).show();
    }
    // reload
    loc.reloadItems();
  }
}
