/*
 * Runs on the thread that built the picker. It hides the progress bar for any message and shows
 * the listing only for message 0.
 */
package com.britenex.share.mod.file;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UpdateHandler extends Handler {
	
	final ListFilePickr picker;
	
	UpdateHandler(ListFilePickr P) { picker = P; }
	
	@Override
	public void handleMessage(Message msg) {
		picker.progressBar.setVisibility(View.INVISIBLE);
    	
      	switch (msg.what) {
          	case 0:
          		picker.showListing();
          	break;
          	
      	}
	}
	
}
