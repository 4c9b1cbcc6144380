package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the tapped template by list position, then removes dialog 10 so it is built fresh next
 * time.
 */
class EditEntryItemClickListener implements AdapterView.OnItemClickListener {

  /**
   * Containing class instance.
   */
  private final EditEntry entry;

  /**
   * Constructor.
   *
   * @param    e    containing class instance
   */
  EditEntryItemClickListener(final EditEntry e) {
    super();

    // copy
    entry = e;
    return;
  }

  @Override
  public void onItemClick(
      final AdapterView<?>   pnt,
      final View        crnt,
      final int            pos,
      final long         rowId) {

    // record selection
    entry.loadTemplate(pos);
    // close the picker
    entry.removeDialog(10);
  }
}
