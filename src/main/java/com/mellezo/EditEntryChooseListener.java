package com.mellezo;

import android.view.View;

class EditEntryChooseListener implements View.OnClickListener {
	final EditEntry owner;
	
	EditEntryChooseListener(EditEntry dependent){
		owner = dependent;
	}
	
	/**
	 * Shows dialog 11 when the template cursor is empty, otherwise dialog 10.
	 */
	public void onClick(View v) {
		// Display dialog to choose template
		// Check if there are any saved templates available
		if (owner.templateCursor.getCount() == 0) {
			owner.showDialog(11);
		}
		else {
			owner.showDialog(10);
		}
	}

}
