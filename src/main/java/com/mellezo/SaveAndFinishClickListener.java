/*
 * Saves the edited item, then returns RESULT_OK with the item's rowId under mExtraId and closes
 * the editor.
 */
package com.mellezo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SaveAndFinishClickListener implements View.OnClickListener {
	final EditEntry owner;

	SaveAndFinishClickListener(EditEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		owner.saveItem();

		Intent intent = new Intent();
		intent.putExtra("mExtraId", owner.item.rowId);
		owner.setResult(Activity.RESULT_OK, intent);
		owner.finish();
	}
}
