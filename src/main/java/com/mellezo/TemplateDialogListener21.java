/*
 * Records dialog kind 21 on the template editor, then removes and reshows dialog 23, so
 * onCreateDialog builds it again for that kind.
 */
package com.mellezo;

import android.content.DialogInterface;

class TemplateDialogListener21 implements DialogInterface.OnClickListener {
	final EditTemplate owner;
	
	TemplateDialogListener21(EditTemplate owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	owner.dialogKind = 21;
        owner.removeDialog(23);
        owner.showDialog(23);
    }
}
