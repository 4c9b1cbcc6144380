/*
 * Writes fixed HTML text into the Drive contents on its own thread. It then builds a text/html
 * change set and passes it with those contents to a Drive call on drive.folderId, with
 * DriveFileCreatedCallback receiving the result.
 */
package com.britenex.mellezo.mod.googleapi;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

class DriveWriteThread extends Thread {

	final DriveContentsCallback outer;
	final com.google.android.gms.drive.j contents;
	
	DriveWriteThread(DriveContentsCallback outer, com.google.android.gms.drive.j contents) {
		this.outer = outer;
		this.contents = contents;
	}
	
	@Override
	public void run() {
		OutputStream outputStream = contents.c();
		Writer writer = new OutputStreamWriter(outputStream);
		try {
			writer.write("<b>HelloWorld!</b>Say Hello");
			// Closing the writer flushes the buffered text into the contents stream before the
			// contents are handed on below.
			writer.close();
		} catch (IOException e) {
			Log.e("MainActivity", e.getMessage());
		}

		com.google.android.gms.drive.w changeSet = new com.google.android.gms.drive.x()
				.b("NewNewNew")
				.a("text/html")
				.a();
		
		com.google.android.gms.drive.b.h.b(outer.drive.apiClient, outer.drive.folderId)
			.a(outer.drive.apiClient, changeSet, contents)
			.a(new DriveFileCreatedCallback(this));
	}
}
