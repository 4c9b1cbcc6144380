/*
 * Receives the search thread's message 0, closes the progress dialog, refreshes the list and
 * resets the selection to -1 so no row is selected.
 */
package com.britenex.mellezo.mod.productapi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.britenex.share.mod.dialog.MessageDialog;
import com.mellezo.data.MyApp;

class ProdPickrMultiResultHandler extends Handler {
    final ProdPickrMulti owner;

    ProdPickrMultiResultHandler (ProdPickrMulti v) {
        owner = v;
    }

	public void handleMessage(Message msg) {
		int x, len;
		int numvalid = 0;

		if (MyApp.debugMode)
		    Log.e("ProdPickrMulti", "handler receiving: " + msg.what);

		switch (msg.what) {
		case 0:
			owner.progressDialog.dismiss();
			owner.updateList(true);
			owner.selectedIndex = -1;
			if (owner.products != null) {
				len = owner.products.size();
				for (x = 0; x < len; x ++) {
					// Counts products whose database id is below zero. When the count is zero,
					// which includes an empty or null list, the error dialog shows the thread's
					// errorMessage.
					if (owner.products.get(x).dbId < 0)
						numvalid ++;
				}
			}
			if (numvalid == 0)
				MessageDialog.create(owner, "Error", owner.errorMessage).show();
			break;
		}
		
	}
}
