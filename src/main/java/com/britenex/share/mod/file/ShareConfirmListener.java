/*
 * Handles the attach button. It returns the chosen file as a file URI plus its path under
 * "mExtrageneralFile" with RESULT_OK, then finishes the picker.
 */
package com.britenex.share.mod.file;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class ShareConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final ListFilePickr picker;
	  
	ShareConfirmListener(ListFilePickr P) {
		picker = P;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
			
		// Reads by selectedIndex, so this assumes the list has not been reloaded since the dialog
		// opened.
		FileEntry selectedEntry = picker.browser.entries.get(picker.selectedIndex);
		
		File F = new File(selectedEntry.path);
 	    
		Intent returnIntent = new Intent();
        
		returnIntent.setData(Uri.fromFile(F));
        returnIntent.putExtra("mExtrageneralFile", selectedEntry.path);
        
        picker.setResult(Activity.RESULT_OK, returnIntent);
        
        picker.finish();

	}
	  
}
