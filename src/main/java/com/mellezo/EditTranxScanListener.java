package com.mellezo;

import android.view.View;

import com.britenex.share.mod.scanner.ScannerLauncher;

class EditTranxScanListener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxScanListener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  /**
   * A new ScannerLauncher bound to the transaction editor is created on every tap.
   */
  @Override
  public void onClick(final View v) {

    (new ScannerLauncher(tranx)).launch();
  }
}
