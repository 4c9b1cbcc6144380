package com.mellezo;

import android.view.View;

class EditTranxIncrement10Listener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxIncrement10Listener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // One tap raises the quantity by ten; EditTranxIncrementListener steps by one.
    tranx.adjustQuantity(10);
  }
}
