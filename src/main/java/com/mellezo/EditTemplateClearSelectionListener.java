/*
 * Dialog button handler that clears the icon choice of the template being edited and then redraws
 * its star icon.
 */
package com.mellezo;

import android.content.DialogInterface;

class EditTemplateClearSelectionListener implements DialogInterface.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateClearSelectionListener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    // -1 is the value stored for "no icon"; a picked icon index goes into the same field.
    template.itemRecord.iconIndex = -1;
    template.updateStarIcon();
  }
}
