/*
 * Handles taps on grid cells. The parent entry or a folder changes the picker's path, pushes it
 * onto pathStack and reloads; a plain file opens the confirm dialog.
 */
package com.britenex.share.mod.file;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final ListFilePickr picker;

	ItemClickListener(ListFilePickr P) { picker = P; }
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		// Kept on the picker so the dialog and ShareConfirmListener later read the same entry.
		picker.selectedIndex = position;
	 	   
		FileEntry selectedEntry = picker.browser.entries.get(picker.selectedIndex);
	 	   
		if (selectedEntry.type == FileEntry.PARENT_FOLDER) {
			File loadDir = new File(picker.currentPath);
				
			// Upward navigation comes from the current path string, since the parent entry has an
			// empty path.
			picker.currentPath = loadDir.getParent();
				
			picker.pathStack.add(picker.currentPath);
			picker.refreshListing();
		}
		else {
			File F = new File(selectedEntry.path);

			if (F.isDirectory()) {			 		   		   	   
				picker.currentPath = F.getPath();
			 		   
				picker.pathStack.add(picker.currentPath);
				picker.refreshListing();			 		   	
			}
			else if (F.isFile()) {
				picker.showDialog(1);
			}	
		}
	}    
}
