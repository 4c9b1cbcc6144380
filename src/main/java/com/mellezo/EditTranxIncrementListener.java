package com.mellezo;

import android.view.View;

class EditTranxIncrementListener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxIncrementListener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // One tap raises the quantity by one; the ten-step button uses +10.
    tranx.adjustQuantity(1);
  }
}
