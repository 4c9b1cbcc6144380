package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

/**
 * Applies a picked calendar date to the transaction's created time.
 */
class EditTranxDatePickerListener
    implements DatePickerListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxDatePickerListener(final EditTranx t) {
    super();

    // copy
    tranx = t;
    return;
  }

  /**
   * Cancelling leaves created as it was.
   */
  @Override
  public void onCancel() {
    // do nothing
    return;
  }

  @Override
  public void onDateSet(
      final DatePickerFragment   frag,
      final int                  year,
      final int                 month,
      final int            dayOfMonth) {

    // update date, keep time (-1 leaves a part unchanged)
    tranx.tranx.created = DateFormatter.setDateTime(
        tranx.tranx.created,
        year,
        month,
        dayOfMonth,
        -1,
        -1);
    // Called after every change of created so the shown date and time follow it.
    tranx.updateDateTime();
  }
}
