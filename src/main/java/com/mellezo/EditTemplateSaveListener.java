package com.mellezo;

import android.view.View;

class EditTemplateSaveListener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateSaveListener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // Saving runs before finish so the template is written before the editor closes.
    template.saveTemplate();
    template.finish();
  }
}
