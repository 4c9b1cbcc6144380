/*
 * Dialog button handler that sets dialogKind to 20 and then reopens dialog 23 from scratch.
 */
package com.mellezo;

import android.content.DialogInterface;

class EditTemplateOpenDialog23Listener implements DialogInterface.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateOpenDialog23Listener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    template.dialogKind = 20;
    // Removing dialog 23 before showing it drops the cached instance, so it is rebuilt with
    // dialogKind already set to 20.
    template.removeDialog(23);
    template.showDialog(23);
  }
}
