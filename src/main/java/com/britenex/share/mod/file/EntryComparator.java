/*
 * Sorts listing entries by type value, so the parent entry comes first, then folders, then files.
 * Entries of the same type are ordered by name, ignoring case.
 */
package com.britenex.share.mod.file;

import java.util.Comparator;

class EntryComparator implements Comparator {
	
	final FileBrowser browser;
	
	EntryComparator(FileBrowser B) {
		browser = B;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
			
		FileEntry entry1 = (FileEntry) object1;
		FileEntry entry2 = (FileEntry) object2;
		
		//Folders before files. Otherwise alphabetical by name.
		if (entry1.type < entry2.type) {
			return -1;
		}
		else if (entry1.type > entry2.type) {
			return 1;
		}
		else {	
			return entry1.name.compareToIgnoreCase(entry2.name);
		}
	}
		
}
