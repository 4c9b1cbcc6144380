package com.mellezo;

import android.view.View;

class EditTranxTimeClickListener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxTimeClickListener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // Holds the EditTranx only to forward the click to its time picker.
    tranx.showTimePicker();
  }
}
