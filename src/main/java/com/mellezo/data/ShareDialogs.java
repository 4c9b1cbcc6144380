/*
 * Holds shared send labels, file-name parts and a timestamp format, and builds the send dialog
 * from an array of SearchLink entries. Both builders add one list entry per link, in array order,
 * using each link's title and icon. showSendDialog wires ShareSendListener and returns nothing,
 * while createSendDialog wires ShareDialogListener and hands the Dialog back to its caller.
 */
package com.mellezo.data;

import android.app.Dialog;
import android.content.Context;

import com.mellezo.R;
import com.britenex.share.mod.dialog.SearchLink;

import java.text.SimpleDateFormat;

public class ShareDialogs {


	public static final String[] sendOptions = new String[] {
		"Send to Email/Text", "Send to Google Calendar",
		"Send to Google Blogger", "Send to Google Drive", "Send to Twitter"
	};

	public static final String[] exportTitles = new String[] {
		"BE. all items", "BE. all tasks", "BE. all expenses"
	};
	public static final String[] filePrefixes = new String[] {
		"Item_", "Task_", "Expn_", "ChIO_"
	};
	/**
	 * The pattern yyyyMMdd_HHmmss gives fifteen-character timestamps, with an underscore between
	 * the date and the time.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	public static final String[] fileExtensions = new String[] {"txt", "csv", "xml", "txt", "html"};

	/** Show SEND dialog. */
	public static void showSendDialog(final Context context, SearchLink[] serverLinks) {
		com.afollestad.materialdialogs.b.a_2 actions = new com.afollestad.materialdialogs.b.a_2(context);
		for (SearchLink builder : serverLinks) {
			actions.add(new com.afollestad.materialdialogs.b.d(context).a(builder.title).a(builder.icon).a());
		}
		new com.afollestad.materialdialogs.m(context)
						.a(R.string.share_send)
						.a(actions, new ShareSendListener(context))
						.e();
	}

	public static Dialog createSendDialog(final Context context, SearchLink[] serverLinks) {
		com.afollestad.materialdialogs.b.a_2 actions = new com.afollestad.materialdialogs.b.a_2(context);
		for (SearchLink builder : serverLinks) {
			actions.add(new com.afollestad.materialdialogs.b.d(context).a(builder.title).a(builder.icon).a());
		}
		return new com.afollestad.materialdialogs.m(context)
						.a(R.string.share_send)
						.a(actions, new ShareDialogListener(context))
						.d();
	}

}
