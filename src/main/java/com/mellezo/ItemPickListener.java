/*
 * Launches the picker for the tapped list position, then dismisses managed dialog 51, which
 * ShowDialog51ClickListener opens.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

class ItemPickListener implements AdapterView.OnItemClickListener  {
	final ViewEntry owner;
	
	ItemPickListener(ViewEntry entry) {
		this.owner = entry;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.launchPicker(position);
        owner.dismissDialog(51);
    }
}
