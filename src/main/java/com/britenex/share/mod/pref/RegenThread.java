/*
 * Worker thread that runs the activity's regenerateThumbnails and then posts message 1 for
 * RegenHandler.
 */
package com.britenex.share.mod.pref;

class RegenThread extends Thread {
	final RegenConfirmListener parent;
	
	RegenThread(final RegenConfirmListener p) {
		parent = p;
	}
	
	@Override
	public void run() {
		parent.activity.regenerateThumbnails();
    	parent.activity.handler.sendEmptyMessage(1);
	}
}//RegenThread
