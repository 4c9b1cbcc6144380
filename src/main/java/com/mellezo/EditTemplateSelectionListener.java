/*
 * Icon-picker callback that stores the picked index as the template's icon and redraws the star
 * icon. The clear-selection handler writes -1 to the same field.
 */
package com.mellezo;

import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.icon.IconSelectListener;

class EditTemplateSelectionListener implements IconSelectListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateSelectionListener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  @Override
  public void onIconSelected(
      final IconDialog dia,
      final int    which) {

    template.itemRecord.iconIndex = which;
    template.updateStarIcon();
  }
}
