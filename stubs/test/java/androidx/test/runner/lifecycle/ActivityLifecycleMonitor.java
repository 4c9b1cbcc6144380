// Stand-in for the androidx.test monitor library (no reachable registry serves it): only what Robolectric 4.18.1 calls.
package androidx.test.runner.lifecycle;

import android.app.Activity;
import java.util.Collection;

public interface ActivityLifecycleMonitor {
	void addLifecycleCallback(ActivityLifecycleCallback callback);
	void removeLifecycleCallback(ActivityLifecycleCallback callback);
	Stage getLifecycleStageOf(Activity activity);
	Collection<Activity> getActivitiesInStage(Stage stage);
}
