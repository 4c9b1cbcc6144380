/*
 * Opens the current attachment with MediaFiles.openFile, passing displayText as the file path
 * along with the attachment type; when hasPreview is false, a short toast says the file cannot be
 * found.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mellezo.data.MediaFiles;

class OpenAttachmentClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	OpenAttachmentClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(DialogInterface dialog, int id) {
		if (owner.hasPreview) {
			int type = owner.attachment.type;
			String path = owner.attachment.displayText;
			MediaFiles.openFile(owner, path, type);
		} else {
			Toast.makeText(owner, "Cannot find attached file", Toast.LENGTH_SHORT).show();
		}
	}
}
