/*
 * Checks a delete request against host.deleteMode before asking for confirmation. Modes 0 to 2
 * (tag, category, location) need a non-empty selection, and if there is none a toast stops the
 * request. Tag mode opens dialog 5; every other mode opens dialog 7.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class DeleteConfirmClickListener implements View.OnClickListener {

	final ViewDelete host;

	DeleteConfirmClickListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		if (host.deleteMode == 0) {
        	String msg = host.tagSelector.getSelectedLabels();
			// A null or empty label string means no tag is checked in the selector.
			if (msg == null || msg.length() == 0) {
	        	Toast.makeText(host, "No tag selected.\nCannot proceed", Toast.LENGTH_LONG).show();
			} else {
				host.showDialog(5);
			}
		} else if (host.deleteMode == 1) {
        	String msg = host.categorySelector.getSelectedLabels();
			if (msg == null || msg.length() == 0) {
	        	Toast.makeText(host, "No category selected.\nCannot proceed", Toast.LENGTH_LONG).show();
			} else {
				host.showDialog(7);
			}
		} else if (host.deleteMode == 2) {
        	String msg = host.locationSelector.getSelectedLabels();
			if (msg == null || msg.length() == 0) {
	        	Toast.makeText(host, "No location selected.\nCannot proceed", Toast.LENGTH_LONG).show();
			} else {
				host.showDialog(7);
			}
		} else {
			// Modes other than 0 to 2 need no selection and go straight to dialog 7.
			host.showDialog(7);
		}
	}
}
