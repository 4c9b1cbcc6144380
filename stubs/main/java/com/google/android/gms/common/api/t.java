// Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services, obfuscated as t): holds a result
// that is already known (with the never-connected client, always a failure).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class t<R> {
	private final R result;

	public t(R result) {
		this.result = result;
	}

	/** await. */
	public R a() {
		return result;
	}

	/** setResultCallback: delivered on the main thread. */
	public void a(final x<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(result);
			}
		});
	}
}
