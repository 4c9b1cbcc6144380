/*
 * Records dialog kind 22 on the template editor, then removes and reshows dialog 23, so
 * onCreateDialog builds it again for that kind.
 */
package com.mellezo;

import android.content.DialogInterface;

class TemplateDialogListener22 implements DialogInterface.OnClickListener {
	final EditTemplate owner;
	
	TemplateDialogListener22(EditTemplate owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	owner.dialogKind = 22;
        owner.removeDialog(23);
        owner.showDialog(23);
    }
}
