/*
 * Reloads the host's item list on message 1, but only while the host is not paused; other messages
 * are ignored.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;

class ViewEntryHandler extends Handler {

	final ViewEntry host;

	ViewEntryHandler(ViewEntry host) {
		super();
		this.host = host;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	if (! host.paused) {
            	host.loadItemList();
        	}
        	break;
        }
    }

}
