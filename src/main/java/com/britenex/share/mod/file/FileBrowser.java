/*
 * Turns one directory into a sorted list of FileEntry records and builds HTML detail text for a
 * chosen entry. loadDirectory replaces entries with a fresh list. It puts a parent entry first
 * unless the path equals rootPath, skips dot-names, and marks files whose extension appears in
 * extensionFilter. describeEntry reads that same list by index, so an index is valid only until
 * the next load.
 */
package com.britenex.share.mod.file;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.britenex.share.ShareApplication;
import com.britenex.share.StringRes;
import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileBrowser {
	
	public List<FileEntry> entries;
	
	public boolean foldersOnly = false;
	/**
	 * The parent entry is left out only when the path string equals this value exactly.
	 */
	public String rootPath = ShareApplication.externalStoragePath;

	public String extensionFilter = "";
	public Context context;
	
	public FileBrowser(Context C, String filter) {
		extensionFilter = filter;
		context = C;
	}
	
	public void loadDirectory(String dirPath) {
		
		// A new list is assigned rather than cleared, so an adapter still holding the old list
		// keeps showing it until it is replaced.
		entries = new ArrayList<FileEntry>();
		
		if (!dirPath.equals(rootPath)) {

	    	FileEntry parentEntry = new FileEntry();
	    	
	    	parentEntry.type = FileEntry.PARENT_FOLDER;
	    	parentEntry.name = context.getString(StringRes.share_parent_folder);
	    	parentEntry.path = "";
	    	parentEntry.extension = "";
	    	parentEntry.importable = false;
	    	
	    	parentEntry.size = 0;
	    	parentEntry.lastModified = 0;
	    	
	    	entries.add(0, parentEntry);
	    }
	    
	    File F = new File(dirPath);
	    // listFiles gives null when the path is not a readable directory; the list then holds at
	    // most the parent entry.
	    File[] contents = F.listFiles();
	    if (contents != null) {
	    	
	        for (int i = 0, n = contents.length; i < n; i++) { 
	        
	        	if (contents[i].getName().charAt(0) != '.') { //No hidden files
	        	
		        	FileEntry entry = new FileEntry();
		        	
		        	entry.name = contents[i].getName();
		        	entry.path = contents[i].getAbsolutePath();
		        	entry.importable = false;
		        		        			        	
		        	entry.size = contents[i].length();
		        	entry.lastModified = contents[i].lastModified();
		        	
		        	if (contents[i].isDirectory()) {
		        		
		        		entry.type = FileEntry.FOLDER;
		        		entry.extension = "";
		        		
		            }
		        	else {
		        		
		        		entry.type = FileEntry.FILE;
		        		// Takes the text after the last dot: "a.tar.gz" gives "gz". A name without
		        		// a dot gives the whole name, since lastIndexOf returns -1.
		        		entry.extension = entry.name.substring(entry.name.lastIndexOf(".") + 1);
		        		
		        		// This is a substring test on the filter text, so "txt,xml" also matches
		        		// "xm". An empty filter matches only an empty extension.
		        		if (extensionFilter.contains(entry.extension)) {
		        			entry.importable = true;
		        		}

		            }
		        	
		        	if (!foldersOnly || entry.type != FileEntry.FILE) { //files are skipped when only folders are listed
		        		entries.add(entry);
		            }
	        	}
	        }
	        
	        // The parent entry's type of -1 keeps it first after sorting.
	        if ((entries != null) && (entries.size() > 1)) { Collections.sort(entries, new EntryComparator(this)); }
	    }
	}	
	
	public String describeEntry(int selected) {
		
		DecimalFormat twoDForm = new DecimalFormat("#,##0.00");
		
		long fSize = entries.get(selected).size;
		// Divides by 1000, so 1536 bytes shows as "1.54 KB" and 1234567 bytes as "1,234.57 KB".
		String fSize_adj = twoDForm.format((float)(fSize) / 1000) + " KB";
		
		long fTime = entries.get(selected).lastModified;
		String fTime_adj = DateFormat.getDateFormat(context).format(fTime) + " " + DateFormat.getTimeFormat(context).format(fTime);
		
		String fExt = entries.get(selected).extension;
		String fPath = entries.get(selected).path;
		String fName = entries.get(selected).name;
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("<b>" + context.getString(StringRes.share_file) +"</b><br />" + fName + "<br /><br />");
		sb.append("<b>" + context.getString(StringRes.share_size) +"</b><br />" + fSize_adj + "<br /><br />");
		sb.append("<b>" + context.getString(StringRes.share_time) +"</b><br />" + fTime_adj + "<br /><br />");
		
		// Only txt and xml files get their contents appended. A null read becomes empty text, and
		// the text is HTML-escaped before newlines become breaks.
		if (fExt.equals("txt") || fExt.equals("xml")) {
			String fContents = FileUtils.readText(new File(fPath));
			if (fContents == null) { fContents = ""; }
			
			sb.append("<b>" + context.getString(StringRes.share_file_content) +"</b><br />" + TextUtils.htmlEncode(fContents).replaceAll("\n", "<br>"));
		}
				
		return sb.toString();
	}
	
}
