/*
 * Dialog button handler that copies the selected list and its items under the title typed in the
 * edit text, and refreshes the header list on success.
 */
package com.britenex.mellezo.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class DuplicateListListener implements DialogInterface.OnClickListener {

    final ListExpnHeader activity;
    final EditText editText;

    DuplicateListListener( ListExpnHeader act, EditText edittext ) {
        activity = act;
        editText = edittext;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // The typed title is also kept in the activity's listTitle.
        activity.listTitle = editText.getText().toString();
        long code = activity.expenseManager.copyHeader( activity.selectedHeaderId, activity.listTitle );
        // copyHeader returns the new header id, so zero or less means the new list row was not
        // created and no items were copied.
        if ( code > 0 ) {
            Toast.makeText( activity, "List duplicated", Toast.LENGTH_SHORT ).show();
            activity.headerCursor.requery();
        } else
            Toast.makeText( activity, "Duplication failed", Toast.LENGTH_SHORT ).show();
    }

}
