package com.mellezo;

import android.view.View;

class EditTemplateOpenDialog21Listener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateOpenDialog21Listener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // Removing the cached dialog first makes showDialog build dialog 21 again from current state.
    template.removeDialog(21);
    template.showDialog(21);
  }
}
