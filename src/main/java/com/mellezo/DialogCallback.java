/*
 * Dialog callback for the admin tools screen: its b override sends a device report with no extra
 * text, a runs the owner's selected task, and c does nothing.
 */
package com.mellezo;

import com.britenex.share.utils.AppUtils;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class DialogCallback extends n {
	
	final PrefAdmintools owner;
	
	DialogCallback(PrefAdmintools owner) {
		this.owner = owner;
	}
	
	@Override
    public void b(h materialDialog) {
		AppUtils.sendDeviceReport(owner, null);
	}
	
	@Override
    public void a(h materialDialog) {
		owner.runSelectedTask();
	}
	
	@Override
	public void c(h materialDialog) {}
	
}
