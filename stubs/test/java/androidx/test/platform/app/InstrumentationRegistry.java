// Stand-in for the androidx.test monitor library (no reachable registry serves it): only what Robolectric 4.18.1 calls.
package androidx.test.platform.app;

import android.app.Instrumentation;
import android.os.Bundle;

public final class InstrumentationRegistry {
	private static Instrumentation instrumentation;
	private static Bundle arguments;

	public static void registerInstance(Instrumentation instr, Bundle args) {
		instrumentation = instr;
		arguments = args;
	}

	public static Instrumentation getInstrumentation() {
		if (instrumentation == null) throw new IllegalStateException("No instrumentation registered");
		return instrumentation;
	}
}
