// Stand-in for com.google.android.vending.licensing.LicenseChecker (Play licensing library LVL, obfuscated as i).
// The Play licensing service cannot be reached from here: every check answers "not licensed" (dontAllow with
// Policy.NOT_LICENSED) on the main thread. No key is used and nothing is sent anywhere.
package com.google.android.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
	private final Policy policy;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public i(Context context, Policy policy, String encodedPublicKey) {
		this.policy = policy;
	}

	/** checkAccess. */
	public void a(final m callback) {
		// The policy is never asked; LVL calls allow(LICENSED) at once when the policy allows
		// access.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.b(Policy.NOT_LICENSED);
			}
		});
	}

	/** onDestroy: drops answers not yet delivered. */
	public void a() {
		handler.removeCallbacksAndMessages(null);
	}
}
