/*
 * Builds the long-press menu for the list screen. It takes the pressed row from the adapter menu
 * info, stores its index and record on the screen, and builds one of two menus. Rows of type 1 or
 * 2 are labels: they get rename, delete, move and, when upgraded, a marker item, and they also set
 * selectedId and currentName for the handlers that run later. Any other row is an entry and gets
 * edit, delete, update, send, duplicate, reminder and shortcut items.
 */
package com.mellezo;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.MyApp;
import com.britenex.share.utils.DateFormatter;

class ListCatLocContextMenuListener
    implements View.OnCreateContextMenuListener {

  /**
   * Containing class instance.
   */
  private final ListCatLoc loc;

  /**
   * Constructor.
   *
   * @param    l    containing class instance
   */
  ListCatLocContextMenuListener(final ListCatLoc l) {
    super();

    // copy
    loc = l;
    return;
  }

  @Override
  public void onCreateContextMenu(
      final ContextMenu                 cm,
      final View                         v,
      final ContextMenu.ContextMenuInfo menuInfo) {

    // get selected item
    final AdapterView.AdapterContextMenuInfo   info;
    // Menu info that is not adapter menu info fails the cast, and the method returns without
    // adding any items.
    try {
      info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    } catch (ClassCastException e) {
      return;
    }
    loc.selectedIndex = info.position;
    loc.selectedItem
        = loc.items.get(loc.selectedIndex);
    if (loc.selectedItem.type != 1
        && loc.selectedItem.type != 2) {
      // context menu for item:
      String   reminderInfo = "";
      // A reminder suffix is added only when sortTime is still in the future. It is built from the
      // app's date format, the "EE" pattern and the app's time format, in parentheses after the
      // reminder label.
      if (loc.selectedItem.sortTime
          > System.currentTimeMillis()) {
        reminderInfo = " ("
            + DateFormatter.formatDate(
                MyApp.dateFormat,
                loc.selectedItem.sortTime)
            + " "
            + DateFormatter.format(
                loc,
                "EE",
                loc.selectedItem.sortTime)
            + ", "
            + DateFormatter.formatTime(
                MyApp.timeFormat,
                loc.selectedItem.sortTime  )
            + ")";
      }
      // compose menu
      cm.setHeaderTitle(
          loc.selectedItem.title);
      // Entry menu items use ids 10 to 16 and 101 to 103. They are added in display order, not in
      // numeric order, and their ids identify each choice when it is selected.
      cm.add(
          0,
          10,
          0,
          R.string.share_edit);
      cm.add(
          0,
          11,
          0,
          R.string.share_delete);
      cm.add(
          0,
          12,
          0,
          "Update price & quantity");
      cm.add(
          0,
          101,
          0,
          "Update tag");
      cm.add(
          0,
          102,
          0,
          "Update category");
      cm.add(
          0,
          103,
          0,
          "Update location");
      cm.add(
          0,
          14,
          0,
          R.string.share_send);
      cm.add(
          0,
          13,
          0,
          R.string.share_duplicate);
      cm.add(
          0,
          16,
          0,
          loc.getString(
              R.string.share_reminder)
              + reminderInfo);
      cm.add(
          0,
          15,
          0,
          R.string.share_home_screen_shortcut);
    } else {
      // context menu for label:
      // record label details
      loc.selectedId = loc.selectedItem.rowId;
      loc.currentName = loc.selectedItem.title;
      // compose menu
      cm.setHeaderTitle(
          loc.currentName);
      // Label menu items use ids 0, 1, 2 and, only when MyApp.upgraded is set, 4.
      cm.add(
          0,
          0,
          0,
          R.string.share_rename);
      cm.add(
          0,
          1,
          0,
          R.string.share_delete);
      cm.add(
          0,
          2,
          0,
          R.string.share_move);
      if (MyApp.upgraded) {
        cm.add(
            0,
            4,
            0,
            "Add default marker");
      }
    }
  }
}
