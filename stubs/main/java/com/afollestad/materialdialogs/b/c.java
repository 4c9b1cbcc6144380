// Stand-in for com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem (material-dialogs commons 0.8.x,
// obfuscated into package b): one row of text with an optional icon.
package com.afollestad.materialdialogs.b;

public class c {
	final CharSequence content;
	final int iconRes;

	c(CharSequence content, int iconRes) {
		this.content = content;
		this.iconRes = iconRes;
	}

	@Override
	public String toString() {
		return content == null ? "" : content.toString();
	}
}
