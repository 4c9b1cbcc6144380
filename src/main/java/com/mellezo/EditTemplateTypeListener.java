package com.mellezo;

import android.content.DialogInterface;

class EditTemplateTypeListener implements DialogInterface.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateTypeListener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  /**
   * which indexes locationChooser.items; that item's id becomes parentId, and selectId marks it
   * again so the chooser and record agree.
   */
  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    // record selection
    template.locationChooser.selectedIndex = which;
    // take the id of the chosen location
    template.itemRecord.parentId
        = template.locationChooser.items.get(template.locationChooser.selectedIndex).id;

    // mark it as selected
    template.locationChooser.selectId(
        template.itemRecord.parentId);
    // The button text is refreshed after the selection changes.
    template.locationButton.setText(template.locationChooser.getSelectedLabels());
  }
}
