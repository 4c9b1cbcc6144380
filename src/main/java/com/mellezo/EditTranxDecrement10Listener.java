package com.mellezo;

import android.view.View;

class EditTranxDecrement10Listener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxDecrement10Listener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // One tap lowers the quantity by ten; EditTranxDecrementListener steps by one.
    tranx.adjustQuantity(-10);
  }
}
