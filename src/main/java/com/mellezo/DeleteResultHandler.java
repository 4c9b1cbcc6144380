/*
 * Receives progress and completion messages from the delete run on the handler's thread. Message 0
 * copies host.message into the progress dialog. Message 1 closes the dialog and shows a toast
 * summary built from deleteMode, deleteWithItems and the deleted counts.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mellezo.data.LabelOperations;

class DeleteResultHandler extends Handler {

	final ViewDelete host;

	DeleteResultHandler(ViewDelete host) {
		super();
		this.host = host;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
        	host.progressDialog.setMessage(host.message);
        	break;
        case 1:
        	host.progressDialog.dismiss();
        	String message = "";
        	// Modes 0 to 2 use deleteMode as an index into LabelOperations.typeNames. For example,
        	// mode 1 without items and deletedLinks 5 gives "5 " + typeNames[1] + " deleted". Any
        	// other mode leaves the message empty.
        	switch (host.deleteMode) {
        	case 0:
        	case 1:
        	case 2:
        		if (host.deleteWithItems) {
        			message = String.format("%d items and %d %s deleted", host.deletedItems, host.deletedLinks, LabelOperations.typeNames[host.deleteMode]);
        		} else {
        			message = String.format("%d %s deleted", host.deletedLinks, LabelOperations.typeNames[host.deleteMode]);
        		}
        		break;
        	case 3:
        		message = String.format("%d items deleted", host.deletedItems);
        		break;
        	case 4:
        		message = String.format("All database records and attached images are deleted");
        		break;
        	}
			Toast.makeText(host, message, Toast.LENGTH_LONG).show();
        	break;
        }
    }

}
