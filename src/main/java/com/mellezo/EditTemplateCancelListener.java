package com.mellezo;

import android.view.View;

/**
 * Closes the template editor without calling saveTemplate, unlike EditTemplateSaveListener.
 */
class EditTemplateCancelListener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateCancelListener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    template.finish();
  }
}
