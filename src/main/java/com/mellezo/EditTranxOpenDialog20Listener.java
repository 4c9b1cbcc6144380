package com.mellezo;

import android.view.View;

class EditTranxOpenDialog20Listener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxOpenDialog20Listener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // Shown without removeDialog, so an instance that is already built is reused as is.
    tranx.showDialog(20);
  }
}
