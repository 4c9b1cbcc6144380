// Stand-in for the androidx.test monitor library (no reachable registry serves it): only what Robolectric 4.18.1 calls.
package androidx.test.runner.intent;

public final class IntentStubberRegistry {
	private static IntentStubber stubber;

	/**
	 * Always false, as this stub cannot load a stubber.
	 */
	public static boolean isLoaded() { return stubber != null; }

	public static IntentStubber getInstance() { return stubber; }
}
