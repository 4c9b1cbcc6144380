package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.TimePickerListener;
import com.britenex.share.utils.DateFormatter;

class EditTranxTimePickerListener
    implements TimePickerListener {

  /**
   * Containing class instance.
   */
  private final EditTranx tranx;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTranxTimePickerListener(final EditTranx t) {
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

  /**
   * -1 for year, month and day leaves the date untouched, so only hour and minute change.
   */
  @Override
  public void onTimeSet(
      final int hourOfDay,
      final int    minute) {

    // update time, keep date
    tranx.tranx.created = DateFormatter.setDateTime(
        tranx.tranx.created,
        -1,
        -1,
        -1,
        hourOfDay,
        minute);
    // Refreshes the shown time after created changes.
    tranx.updateDateTime();
  }
}
