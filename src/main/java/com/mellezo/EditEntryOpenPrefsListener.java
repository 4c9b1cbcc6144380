/*
 * Dialog button handler that, whichever button was pressed, starts the PrefTemplate activity with
 * the EditEntry screen it was built with as the context. It does not touch the dialog itself.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.content.Intent;

class EditEntryOpenPrefsListener implements DialogInterface.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditEntry entry;

  /**
   * Constructor.
   *
   * @param    e    containing class instance
   */
  EditEntryOpenPrefsListener(final EditEntry e) {
    super();

    // copy
    entry = e;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    final Intent   arcv
        = new Intent(
            entry,
            PrefTemplate.class);
    entry.startActivity(arcv);
  }
}
