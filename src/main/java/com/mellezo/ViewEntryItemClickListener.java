package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.EntryRecord3;
import com.mellezo.data.MediaFiles;

/**
 * Opens the tapped attachment, or shows dialog 56 when its file is missing.
 */
class ViewEntryItemClickListener implements AdapterView.OnItemClickListener {
	final ViewEntry owner;
	
	ViewEntryItemClickListener(ViewEntry dependent) {
		owner = dependent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long row) {
		// Store the current cursor position for use with dialogs
		owner.cursorPos = position;
	
    	// Get the current items data display and file path
		owner.itemCursor.moveToPosition(owner.cursorPos);
		// cursorPos and attachment stay set on the owner even when the file is missing.
		owner.attachment = new EntryRecord3(owner.itemCursor);
		
		// Try to open the currently selected attachment
		// Check if the selected attachment file exists 
		if (owner.attachmentStore.fileExists(owner.attachment.type, owner.attachment.displayText)) {
			MediaFiles.openFile(owner, owner.attachment.displayText, owner.attachment.type);
		}
		else {
			// File not found, warn the user
			owner.showDialog(56);
		}
	}

}
