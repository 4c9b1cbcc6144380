package com.mellezo;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.EntryRecord3;

/**
 * Builds the attachment context menu for the long-pressed list row.
 */
class ViewEntryContextMenuListener implements View.OnCreateContextMenuListener {
	final ViewEntry owner;

	ViewEntryContextMenuListener(ViewEntry dependent) {
		owner = dependent;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Get the extra menu information passed to the context menu
		AdapterView.AdapterContextMenuInfo info = null;
		try {
			// Menus from views other than an AdapterView carry no position, so no menu is built.
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}
		
		// Store current position for use with the context menu dialogs etc
		owner.cursorPos = info.position;
		
		// Load the selected item's record
		owner.itemCursor.moveToPosition(owner.cursorPos);
		owner.attachment = new EntryRecord3(owner.itemCursor);
		
		// Show the context menu if the selected file exists 
		if (owner.attachmentStore.fileExists(owner.attachment.type, owner.attachment.displayText)) {
			// A null or empty note falls back to the share_no_title header.
			if (owner.attachment.note == null || owner.attachment.note.length() == 0) {
				menu.setHeaderTitle(R.string.share_no_title);
			} else {
				menu.setHeaderTitle(owner.attachment.note);
			}

			// Ids 40 to 44 come back through MenuItem.getItemId() when an item is picked, so keep
			// them distinct.
			menu.add(0, 40, 0, R.string.share_view);
			menu.add(0, 41, 0, R.string.share_m_item_detail);
			menu.add(0, 42, 0, R.string.share_delete);
			
			// Show send option except for types 6 and 7
			if (owner.attachment.type != 6 
					&& owner.attachment.type != 7) {
				menu.add(0, 43, 0, R.string.share_send);
			}
			
			// Show thumbnail regeneration for types 0 and 1
			if (owner.attachment.type == 0 || owner.attachment.type == 1) {
				menu.add(0, 44, 0, R.string.share_regen_thumb);
			} 
			
		} else {
			// File not found, warn the user
			owner.showDialog(56);
		}
	}
}
