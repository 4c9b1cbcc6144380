package com.mellezo;

import android.view.View;

class EditTemplateOpenDialog22Listener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateOpenDialog22Listener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // Removing the cached dialog first makes showDialog build dialog 22 again from current state.
    template.removeDialog(22);
    template.showDialog(22);
  }
}
