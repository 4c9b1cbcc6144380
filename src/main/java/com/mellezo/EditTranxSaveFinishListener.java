package com.mellezo;

import android.view.View;

class EditTranxSaveFinishListener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxSaveFinishListener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // saveTranx runs before finish so the transaction is stored before the editor closes.
    tranx.saveTranx();
    tranx.finish();
  }
}
