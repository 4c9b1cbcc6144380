// Stand-in for com.google.android.vending.licensing.ServerManagedPolicy (Play licensing library LVL, obfuscated as t).
// The licence server cannot be reached, so no licensed response is ever held: access is never allowed.
package com.google.android.a.a;

import android.content.Context;

public class t implements Policy {
	private final Obfuscator obfuscator;

	public t(Context context, Obfuscator obfuscator) {
		this.obfuscator = obfuscator;
	}

	@Override
	public boolean allowAccess() {
		return false;
	}
}
