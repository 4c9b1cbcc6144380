package com.mellezo.data;

import android.content.Context;
import android.view.View;

import com.mellezo.ListReport;
import com.mellezo.ListTranx;
import com.britenex.mellezo.mod.expn.ListExpnHeader;
import com.britenex.mellezo.mod.task.ListTaskHeader;

/**
 * Same dispatch as ShareDialogListener, registered by ShareDialogs.showSendDialog. After
 * dismissing, the position goes to startSend on ListTranx, ListTaskHeader or ListExpnHeader, or to
 * startExport on ListReport. The first matching type wins, and any other context gets nothing
 * further.
 */
final class ShareSendListener implements com.afollestad.materialdialogs.q {
	final Context context;

	ShareSendListener(Context context) {
		this.context = context;
	}

	@Override
	public void a(com.afollestad.materialdialogs.h dlg,
								 View itemView, int position, CharSequence text) {
		dlg.dismiss();
		if (context instanceof ListTranx) {
			((ListTranx)context).startSend(position);
		} else if (context instanceof ListReport) {
			((ListReport)context).startExport(position);
		} else if (context instanceof ListTaskHeader) {
			((ListTaskHeader)context).startSend(position);
		} else if (context instanceof ListExpnHeader) {
			((ListExpnHeader)context).startSend(position);
		}

	}
}
