/*
 * Worker thread that generates the owner's thumbnails, then sends empty message 1 to
 * owner.handler.
 */
package com.mellezo;

class ThumbnailThread extends Thread {
	final ViewEntry owner;

	ThumbnailThread(ViewEntry entry) {
		super();
		this.owner = entry;
	}

	@Override
	public void run() {
		owner.generateThumbnails();
		owner.handler.sendEmptyMessage(1);
	}
}
