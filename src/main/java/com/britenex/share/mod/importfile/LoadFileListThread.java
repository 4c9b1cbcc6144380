/*
 * Loads activity.currentDir into the file browser on a background thread, then sends empty message
 * 0 to the activity's handler.
 */
package com.britenex.share.mod.importfile;

class LoadFileListThread extends Thread {
	
	final ImportFileActivity activity;
	
	LoadFileListThread(ImportFileActivity a) {
		activity = a;
	}
	
	@Override
	public void run() { 
		activity.fileBrowser.loadDirectory(activity.currentDir);

		activity.handler.sendEmptyMessage(0);
	} 
	
}
