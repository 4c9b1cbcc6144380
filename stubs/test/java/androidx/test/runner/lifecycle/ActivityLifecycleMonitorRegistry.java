// Stand-in for the androidx.test monitor library (no reachable registry serves it): only what Robolectric 4.18.1 calls.
package androidx.test.runner.lifecycle;

public final class ActivityLifecycleMonitorRegistry {
	private static ActivityLifecycleMonitor monitor;

	public static ActivityLifecycleMonitor getInstance() {
		if (monitor == null) throw new IllegalStateException("No lifecycle monitor registered");
		return monitor;
	}

	public static void registerInstance(ActivityLifecycleMonitor m) { monitor = m; }
}
