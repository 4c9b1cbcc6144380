// Stand-in for the androidx.test monitor library (no reachable registry serves it): only what Robolectric 4.18.1 calls.
package androidx.test.internal.platform.util;

public final class TestOutputEmitter {
	public static void dumpThreadStates(String outputFileName) {
	}
}
