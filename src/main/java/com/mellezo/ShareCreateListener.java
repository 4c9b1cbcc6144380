/*
 * Creates a label from the name typed in EditEntry's dialog. Kind 21 becomes label type 1
 * (category), kind 22 becomes type 2 (location), and any other kind, such as 20, becomes type 0
 * (tag).
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class ShareCreateListener implements DialogInterface.OnClickListener {
    final EditEntry ac;

    ShareCreateListener(EditEntry ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = ac.dialogEditText.getText().toString();
        int type;
        if (ac.newItemKind == 21) {
            type = 1;
        } else if (ac.newItemKind == 22) {
            type = 2;
        } else {
            type = 0;
        }
        long id = ac.selectorFactory.insertLabel(type, name, 0L);
        // A positive id counts as success. The matching selector is rebuilt so the new label is
        // listed, and the entry's current choice is selected again. Then the picker whose dialog
        // id equals newItemKind is reopened.
        if (id > 0) {
            if (ac.newItemKind == 21) {
                ac.categorySelector = ac.selectorFactory.createLabelList(type);
                ac.categorySelector.selectId(ac.item.groupId);
            } else if (ac.newItemKind == 22) {
                ac.locationSelector = ac.selectorFactory.createLabelList(type);
                ac.locationSelector.selectId(ac.item.parentId);
            } else {
                ac.tagSelector = ac.selectorFactory.createLabelList(type);
                ac.tagSelector.selectIds(ac.item.ids);
            }
            ac.removeDialog(ac.newItemKind);
            ac.showDialog(ac.newItemKind);
        } else {
            Toast.makeText(ac, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
