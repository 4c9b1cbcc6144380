// Stand-in for the androidx.test monitor library (no reachable registry serves it): only what Robolectric 4.18.1 calls.
package androidx.test.internal.runner.intent;

import android.content.Intent;
import androidx.test.runner.intent.IntentMonitor;

public final class IntentMonitorImpl implements IntentMonitor {
	/**
	 * Notifies nothing, unlike androidx.test.
	 */
	public void signalIntent(Intent intent) {
	}
}
