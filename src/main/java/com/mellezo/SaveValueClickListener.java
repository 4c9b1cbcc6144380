/*
 * Checks and stores the value typed on a ViewUpdate screen, then opens dialog 5 once the needed
 * labels are selected. The first stage resets the value fields and maps mTargetKey to a column
 * name and value type, parsing numbers for keys 0 to 2. Any exception in that stage shows a toast
 * and stops. The second stage uses mSelectType to decide whether a tag, category or location must
 * be selected before dialog 5.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class SaveValueClickListener implements View.OnClickListener {
    final ViewUpdate ac;

    SaveValueClickListener(ViewUpdate ac_) {
        ac = ac_;
    }

    @Override
    public void onClick(View v) {
        try {
            // value type: 0 text, 1 integer, 2 decimal, 3 option id with name
            ac.valueType = 0;
            ac.mValueS = ac.mValueEditText.getText().toString();
            ac.mValueD = 0;
            ac.mValueI = 0;
            // Keys 0 and 2 hold decimals, key 1 holds an integer, and keys 3 to 11 keep the raw
            // text. For example, key 1 with "12a" throws in parseInt and ends in the number toast.
            switch (ac.mTargetKey) {
                case 0:
                    ac.fieldKey = "real01";
                    ac.valueType = 2;
                    ac.mValueD = Double.parseDouble(ac.mValueS);
                    break;
                case 1:
                    ac.fieldKey = "inte05";
                    ac.valueType = 1;
                    ac.mValueI = Integer.parseInt(ac.mValueS);
                    break;
                case 2:
                    ac.fieldKey = "real02";
                    ac.valueType = 2;
                    ac.mValueD = Double.parseDouble(ac.mValueS);
                    break;
                case 3:
                    ac.fieldKey = "text04";
                    break;
                case 4:
                    ac.fieldKey = "text11";
                    break;
                case 5:
                    ac.fieldKey = "text12";
                    break;
                case 6:
                    ac.fieldKey = "text05";
                    break;
                case 7:
                    ac.fieldKey = "text06";
                    break;
                case 8:
                    ac.fieldKey = "text07";
                    break;
                case 9:
                    ac.fieldKey = "text08";
                    break;
                case 10:
                    ac.fieldKey = "text10";
                    break;
                case 11:
                    ac.fieldKey = "text09";
                    break;
                // Keys 12 and 13 take the label and id of the item at mPos1 or mPos2 in the
                // category or location list instead of the typed text.
                case 12:
                    ac.fieldKey = "inte04";
                    ac.valueType = 3;
                    ac.mValueS = ac.mCategoryChfs.items.get(ac.mPos1).label;
                    ac.mValueL = ac.mCategoryChfs.items.get(ac.mPos1).id;
                    break;
                case 13:
                    ac.fieldKey = "inte06";
                    ac.valueType = 3;
                    ac.mValueS = ac.mLocationChfs.items.get(ac.mPos2).label;
                    ac.mValueL = ac.mLocationChfs.items.get(ac.mPos2).id;
                    break;
            }
        } catch (Exception e) {
            String msg;
            if (ac.mTargetKey <= 2) {
                msg = "Error in update value.\nPlease enter valid number for the field.";
            } else {
                msg = "Error in update value.\nPlease correct and try again.";
            }
            Toast.makeText(ac, msg, Toast.LENGTH_LONG).show();
            return;
        }
        // Types 0 to 2 need a non-empty selected-label text for tags, categories or locations.
        // Types 3 and 4 go straight to dialog 5, and other types open nothing.
        switch (ac.mSelectType) {
            case 0:
                String selectedTag = ac.mTagChfs.getSelectedLabels();
                if (selectedTag == null || selectedTag.length() == 0) {
                    Toast.makeText(ac, "No tag selected.\nCannot proceed", Toast.LENGTH_LONG)
                            .show();
                } else {
                    ac.showDialog(5);
                }
                break;
            case 1:
                String selectedCategory = ac.mCategoryChfs.getSelectedLabels();
                if (selectedCategory == null || selectedCategory.length() == 0) {
                    Toast.makeText(ac, "No category selected.\nCannot proceed",
                            Toast.LENGTH_LONG).show();
                } else {
                    ac.showDialog(5);
                }
                break;
            case 2:
                String selectedLoc = ac.mLocationChfs.getSelectedLabels();
                if (selectedLoc == null || selectedLoc.length() == 0) {
                    Toast.makeText(ac, "No location selected.\nCannot proceed", Toast.LENGTH_LONG)
                            .show();
                } else {
                    ac.showDialog(5);
                }
                break;
            case 3:
            case 4:
                ac.showDialog(5);
                break;
        }
    }
}
