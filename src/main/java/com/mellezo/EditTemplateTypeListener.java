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

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    // record selection
    template.locationChooser.selectedIndex = which;
    // take the id of the chosen location
    template.itemRecord.note
        = template.locationChooser.items.get(template.locationChooser.selectedIndex).id;

    // mark it as selected
    template.locationChooser.select(
        template.itemRecord.note);
    template.locationButton.setText(template.locationChooser.getDisplayText());
    return;
  }
}
