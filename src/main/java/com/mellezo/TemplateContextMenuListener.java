/*
 * Builds the long-press menu for a template row. It stores the row position and the id from column
 * 0 of the template cursor on the host, so later menu actions know which template to use. The menu
 * title comes from column 12, and the menu gets edit (0) and delete (1) items.
 */
package com.mellezo;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class TemplateContextMenuListener implements View.OnCreateContextMenuListener {

	final PrefTemplate host;

	TemplateContextMenuListener(PrefTemplate host) {
		this.host = host;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		// Menus raised from views other than adapter views carry other info types, and those get
		// no menu.
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}
		host.selectedPosition = info.position;

    	host.templateCursor.moveToPosition(host.selectedPosition);
    	host.templateId = host.templateCursor.getLong(0);
    	menu.setHeaderTitle(host.templateCursor.getString(12));
    	menu.add(0, 0, 0, R.string.share_edit);
    	menu.add(0, 1, 0, R.string.share_delete);
	}

}
