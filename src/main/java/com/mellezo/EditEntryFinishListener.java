/*
 * Closes the owning EditEntry activity whenever the attached view is clicked.
 */
package com.mellezo;

import android.view.View;

class EditEntryFinishListener implements View.OnClickListener {
	final EditEntry owner;
	
	EditEntryFinishListener(EditEntry dependent){
		owner = dependent;
	}

	public void onClick(View v) {
		owner.finish();
	}

}
