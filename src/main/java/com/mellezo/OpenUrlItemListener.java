/*
 * Dismisses the given dialog, parses the "url" value of the searchLinks map at index which into a
 * Uri, and starts an ACTION_VIEW intent with it; a non-String value throws ClassCastException.
 */
package com.mellezo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;


class OpenUrlItemListener implements com.afollestad.materialdialogs.q {
	final ViewEntry owner;

	OpenUrlItemListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void a(com.afollestad.materialdialogs.h dialog, View view, int which, CharSequence text) {
		dialog.dismiss();		
		final Uri url = Uri.parse((String) owner.searchLinks.get(which).get("url"));
		final Intent searchIntent = new Intent();
		searchIntent.setAction(Intent.ACTION_VIEW);
		searchIntent.setData(url);
		owner.startActivity(searchIntent);
	}
}
