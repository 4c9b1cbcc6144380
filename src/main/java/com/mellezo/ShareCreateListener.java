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
        long id = ac.selectorFactory.createItem(type, name, 0L);
        if (id > 0) {
            if (ac.newItemKind == 21) {
                ac.categorySelector = ac.selectorFactory.getSelector(type);
                ac.categorySelector.selectById(ac.item.categoryId);
            } else if (ac.newItemKind == 22) {
                ac.locationSelector = ac.selectorFactory.getSelector(type);
                ac.locationSelector.selectById(ac.item.locationId);
            } else {
                ac.tagSelector = ac.selectorFactory.getSelector(type);
                ac.tagSelector.selectById(ac.item.tagId);
            }
            ac.removeDialog(ac.newItemKind);
            ac.showDialog(ac.newItemKind);
        } else {
            Toast.makeText(ac, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
