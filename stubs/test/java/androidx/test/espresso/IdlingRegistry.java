// Stand-in for the androidx.test monitor library (no reachable registry serves it): only what Robolectric 4.18.1 calls.
package androidx.test.espresso;

import android.os.Looper;
import java.util.Collection;
import java.util.Collections;

public final class IdlingRegistry {
	private static final IdlingRegistry INSTANCE = new IdlingRegistry();

	public static IdlingRegistry getInstance() { return INSTANCE; }

	/**
	 * Always empty, unlike androidx.test, which returns registered resources.
	 */
	public Collection<IdlingResource> getResources() { return Collections.emptyList(); }

	public Collection<Looper> getLoopers() { return Collections.emptyList(); }
}
