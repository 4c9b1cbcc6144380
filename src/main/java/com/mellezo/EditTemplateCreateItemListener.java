/*
 * Dialog confirm handler that adds a new label named from the template's text field. On success it
 * rebuilds the chooser for the label kind in dialogKind, reselects the template's current values
 * in that chooser and reopens the same dialog. If the insert fails it shows a short toast instead.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class EditTemplateCreateItemListener implements DialogInterface.OnClickListener {

  /**
   * Containing class instance.
   */
  private final EditTemplate template;

  /**
   * Constructor.
   *
   * @param    t    containing class instance
   */
  EditTemplateCreateItemListener(final EditTemplate t) {
    super();

    // copy
    template = t;
    return;
  }

  @Override
  public void onClick(
      final DialogInterface   dia,
      final int           which) {

    // get name
    final String   name = template.newTagEdit.getText().toString();
    // dialogKind picks the label type: 21 gives 1, 22 gives 2, and any other kind gives 0. For
    // example, dialogKind 23 gives type 0 and takes the tag branch below.
    final int  type
        = (template.dialogKind == 21
            ) ? 1
                : (template.dialogKind == 22
                    ) ? 2 : 0;
    // Only a positive result from insertLabel counts as success.
    if (template.templateStore.insertLabel(
        type,
        name,
        0L   ) > 0L) {
      // reload
      if (template.dialogKind == 21) {
        template.categoryChooser
            = template.templateStore.createLabelList(type);
        template.categoryChooser.selectId(
            template.itemRecord.groupId);
      } else if (template.dialogKind == 22) {
        template.locationChooser
            = template.templateStore.createLabelList(type);
        template.locationChooser.selectId(
            template.itemRecord.parentId);
      } else {
        template.tagChooser
            = template.templateStore.createLabelList(type);
        template.tagChooser.selectIds(
            template.itemRecord.ids);
      }

      // reload
      template.removeDialog(template.dialogKind);
      template.showDialog(template.dialogKind);
    } else {
      Toast.makeText(
          template,
          R.string.share_creation_failed,
          Toast.LENGTH_SHORT).show();
    }
  }
}
