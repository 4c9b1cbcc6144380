/*
 * Handles a tap on the list screen. A row of type 1 or 2 is a label: its id and the grid's first
 * visible position are pushed onto the navigation stack, and the lists are refreshed. Any other
 * row is an entry: the handler queries the sibling entries under the current parent in the chosen
 * sort order, then opens the detailed entry view with their ids and the tapped entry's place among
 * them.
 */
package com.mellezo;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.ItemRepository;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;

class ListCatLocItemClickListener implements AdapterView.OnItemClickListener {

  /**
   * Containing class instance.
   */
  private final ListCatLoc loc;

  /**
   * Constructor.
   *
   * @param    l    containing class instance
   */
  ListCatLocItemClickListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onItemClick(
      final AdapterView<?>   pnt,
      final View        crnt,
      final int            pos,
      final long         rowId) {

    // record selection
    loc.selectedIndex = pos;
    loc.selectedItem
        = loc.items.get(loc.selectedIndex);
    if (loc.selectedItem.type != 1
        && loc.selectedItem.type != 2) {
      // note entry
      final long  id = loc.selectedItem.rowId;
      // ids stays null and idx stays -1 when the parent holds one entry or none, so the viewer is
      // given no sibling list.
      long[]  ids = null;
      int    idx = -1;

      // collect the sibling entries in display order
      final String[]   projection
          = ItemRepository.idColumns;
      final long   parentId = loc.navigation.currentId;
      String sortOrder
          = ItemRepository.sortOrders[
              loc.sortOrder];
      Cursor   le = null;
      // labelType 1 queries records by category; any other value queries by tag.
      if (loc.labelType == 1) {
        le = loc.dbHelper.queryRecordsByCategory(
            projection,
            parentId,
            sortOrder );
      } else {
        le = loc.dbHelper.queryRecordsByTag(
            projection,
            parentId,
            sortOrder );
      }
      final int count = le.getCount();
      if (count > 1) {
        // note all
        ids = new long[count];
        // The first column of each row is taken as its id. For example, with rows 7, 9 and 4 and a
        // tapped id of 9, idx becomes 1; if the tapped id is absent, idx stays -1.
        for (int j=0; j<count; j++) {
          le.moveToPosition(j);
          ids[j] = le.getLong(0);
          if (ids[j] == id) {
            idx = j;
          }
        }
      }
      if (MyApp.debugMode) {
        Log.e("ListCatLoc", "count: " + count
            + " for " + parentId  );
      }

      // open entry
      Navigator.startViewEntryDetailed(
          loc,
          ids,
          idx,
          id,
          -1,
          -1L,
          -1L,
          -1L,
          -1);
    } else {
      // get current position
      final int   position
          = loc.itemGrid.getFirstVisiblePosition();
      // open label
      loc.selectedId = loc.selectedItem.rowId;
      loc.currentName = loc.selectedItem.title;
      loc.navigation.push(
          loc.selectedId,
          position);
      // reload lists
      loc.refreshLists();
    }
  }
}
