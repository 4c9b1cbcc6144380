package com.mellezo;

import android.view.View;

class EditTranxCancelListener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxCancelListener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // Closes the editor without calling saveTranx, unlike EditTranxSaveFinishListener.
    tranx.finish();
  }
}
