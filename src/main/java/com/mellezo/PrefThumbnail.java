package com.mellezo;

import android.database.Cursor;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.MediaFiles;
import com.britenex.share.mod.pref.ThumbnailPrefActivity;

import java.io.File;

/** Thumbnail choice (key_thumbnail_choice, handled by the base) and regeneration of the photo thumbnails. */
public class PrefThumbnail extends ThumbnailPrefActivity {

	/** Remakes the thumbnails of every photo attachment (f002 types 0 and 1) with the current choice. */
	@Override
	public synchronized void regenerateThumbnails() {
		thumbCount = 0;

		MediaFiles mediaFiles = new MediaFiles(this);
		DBAdapter database = new DBAdapter(this);
		database.open();

		// Column 0 is the file name and column 1 is the owning item id, in the order requested.
		Cursor cursor = database.queryFilesByTypeIds(new String[] {"text02", "inte01"}, "0,1");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			String fileName = cursor.getString(0);
			long itemId = cursor.getLong(1);
			// Rows with no file name, and files that are not on disk, are skipped and not counted.
			if (fileName == null || fileName.length() == 0) continue;

			String filePath = MediaFiles.resolveFilePath(1, fileName);
			if (new File(filePath).isFile()) {
				// The old thumbnails are deleted before new ones are made for the current choice.
				mediaFiles.deleteThumbnails(filePath, itemId);
				if (mediaFiles.createThumbnails(filePath, itemId) > 0) {
					thumbCount++;
				}
			}
		}

		cursor.close();
		database.close();
	}
}
