/*
 * Confirm handler for moving a label. It reads the label from selectedId, its current parent from
 * the navigation state and the target from the move list's selected index. It then reparents the
 * label, reloads the items and updates the header. A target equal to the current parent does
 * nothing, and a target within the collected descendants is refused with a toast.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.mellezo.data.MyApp;

class ListCatLocMoveListener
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
  ListCatLocMoveListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           pos) {

    final long id = loc.selectedId;
    final long oldParent
        = loc.navigation.currentId;
    final long newParent
        = loc.moveTargetList.items.get(loc.moveTargetList.selectedIndex).id;
    if (MyApp.debugMode) {
      Log.e("ListCatLoc", "Move label "
          + id
          + " from "
          + oldParent
          + " to "
          + newParent  );
    }
    // move
    if (oldParent != newParent) {
      // For example, if label 5 has child 8 and 8 is picked as the target, the toast appears and
      // the parent stays unchanged.
      if (loc.entryRepository.collectDescendants(
          loc.labelType,
          id,
          true).contains(
              newParent  )) {
        // do not move to itself or its child nodes
        Toast.makeText(
            loc,
            "Cannot move to itself or its child node",
            Toast.LENGTH_LONG).show();
      } else {
        // move here
        loc.entryRepository.setLabelParent(
            id,
            newParent);
        // reload
        loc.reloadItems();
        loc.updateHeader();
      }
    }
  }
}
