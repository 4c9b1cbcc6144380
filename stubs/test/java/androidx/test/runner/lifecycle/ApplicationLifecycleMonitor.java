// Stand-in for the androidx.test monitor library (no reachable registry serves it): only what Robolectric 4.18.1 calls.
package androidx.test.runner.lifecycle;

public interface ApplicationLifecycleMonitor {
}
