/*
 * Worker thread that runs generateThumbnails, then signals owner.handler with empty message 1.
 */
package com.mellezo;

class MissingThumbThread extends Thread {
	final ViewEntry owner;

	MissingThumbThread(ViewEntry entry) {
		super();
		this.owner = entry;
	}

	@Override
	public void run() {
		owner.generateThumbnails();
		owner.handler.sendEmptyMessage(1);
	}
}
