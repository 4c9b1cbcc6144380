package com.mellezo;

import android.view.View;
import android.widget.Toast;

class EditTemplateOpenDialog1Listener implements View.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateOpenDialog1Listener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  @Override
  public void onClick(final View v) {

    // A null or empty selectedIds shows a toast instead of opening icon dialog 1.
    if (template.iconStore.selectedIds == null
        || template.iconStore.selectedIds.size() == 0) {
      // no custom icon available
      Toast.makeText(
          template,
          R.string.share_m_icon_no_available,
          Toast.LENGTH_LONG).show();
    } else {
      // launch icon selection dialog
      template.removeDialog(1);
      // The dialog was removed just before, so it is rebuilt from current data.
      template.showDialog(1);
    }
  }
}
