/*
 * On click, discards the cached dialog 20 with removeDialog and shows it again, so onCreateDialog
 * builds it anew.
 */
package com.mellezo;

import android.view.View;

class TemplateRefreshClickListener implements View.OnClickListener {
	final EditTemplate owner;
	
	TemplateRefreshClickListener(EditTemplate owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(View v) {
		owner.removeDialog(20);
		owner.showDialog(20);
    }
}
