/*
 * On click, shows a long toast and then launches the scanner from the owning search screen.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

import com.britenex.share.mod.scanner.ScannerLauncher;

class ViewSearchV2LocalSearchListener implements View.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2LocalSearchListener(ViewSearchV2 dependent){
		owner = dependent;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(owner, "*\n\nStarting scanner for local database search\n\n*", Toast.LENGTH_LONG).show();
		new ScannerLauncher(owner).launch();
	}

}
