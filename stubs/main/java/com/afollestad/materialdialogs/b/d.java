// Stand-in for com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder (material-dialogs commons 0.8.x,
// obfuscated as b.d).
package com.afollestad.materialdialogs.b;

import android.content.Context;

public class d {
	private CharSequence content;
	private int iconRes;

	public d(Context context) {
	}

	/** content. */
	public d a(CharSequence content) {
		this.content = content;
		return this;
	}

	/** icon (drawable resource). */
	public d a(int iconRes) {
		this.iconRes = iconRes;
		return this;
	}

	/** build. */
	public c a() {
		return new c(content, iconRes);
	}
}
