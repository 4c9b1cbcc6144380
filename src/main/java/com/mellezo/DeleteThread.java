/*
 * Runs the host's performDelete off the UI thread.
 */
package com.mellezo;

class DeleteThread extends Thread {

	final ViewDelete host;

	DeleteThread(ViewDelete host) {
		super();
		this.host = host;
	}

	@Override
	public void run() {
		host.performDelete();
	}
}
