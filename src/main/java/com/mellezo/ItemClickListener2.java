/*
 * List click listener that passes the clicked position to owner.runMenuAction, so list order picks
 * the action.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
	
	final PrefAdmintools owner;
	
	ItemClickListener2(PrefAdmintools owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		
		owner.runMenuAction(position);
	}
	
}
