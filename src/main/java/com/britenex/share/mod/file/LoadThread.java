/*
 * Loads the picker's current directory off the UI thread, then sends message 0 so UpdateHandler
 * shows it.
 */
package com.britenex.share.mod.file;

class LoadThread extends Thread {
	
	final ListFilePickr picker;
	
	LoadThread(ListFilePickr P) {
		picker = P;
	}
	
	@Override
	public void run() { 
		picker.browser.loadDirectory(picker.currentPath);

		picker.updateHandler.sendEmptyMessage(0);
	} 
	
}
