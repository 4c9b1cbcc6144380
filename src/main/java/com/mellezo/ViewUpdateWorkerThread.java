/*
 * Thread that runs the owner's applyUpdate away from the thread that starts it.
 */
package com.mellezo;

class ViewUpdateWorkerThread extends Thread {
	final ViewUpdate owner;
	
	ViewUpdateWorkerThread(ViewUpdate viewUpdate) {
		owner = viewUpdate;
	}
	
	public void run() {
		owner.applyUpdate();
	}
}
