/*
 * Multi-choice dialog handler that copies each tick into the tag chooser and refreshes the tag
 * button's text.
 */
package com.mellezo;

import android.content.DialogInterface;

class EditTemplateItemCheckListener
    implements DialogInterface.OnMultiChoiceClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateItemCheckListener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  /**
   * which is used directly as an index into tagChooser.items, so the dialog rows must be in the
   * same order as that list.
   */
  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which,
      final boolean           isChecked) {

    // toggle selection
    template.tagChooser.items.get(which).checked
        = isChecked;
    // update display
    template.tagButton.setText(
        template.tagChooser.getSelectedLabels());
  }
}
