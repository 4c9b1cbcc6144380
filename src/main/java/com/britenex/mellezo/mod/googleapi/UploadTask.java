/*
 * Holds one file to export with its title, a fixed source tag and a MIME type: 4 gives HTML, 1
 * gives CSV, and any other value leaves it null.
 */
package com.britenex.mellezo.mod.googleapi;

import java.io.File;

class UploadTask
{
	final UploadJobBase owner;
	public File file;
	public String title;
	public String source;
	public String mimeType;
	
	public UploadTask(UploadJobBase context, File f, String t, int type)
	{
		owner = context;
		
		source = "BarcodeExpPro";
		
		
		file = f;
		title = t;
		
		switch (type)
		{
		case 4:
			mimeType = "text/html";
			break;
		case 1:
			mimeType = "text/csv";
			break;
		}
	}
	
	
}
