// Stand-in for the androidx.test monitor library (no reachable registry serves it): only what Robolectric 4.18.1 calls.
package androidx.test.internal.runner.lifecycle;

import android.app.Activity;
import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.Stage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ActivityLifecycleMonitorImpl implements ActivityLifecycleMonitor {
	private final List<ActivityLifecycleCallback> callbacks = new ArrayList<>();
	private final Map<Activity, Stage> stages = new WeakHashMap<>();

	public void addLifecycleCallback(ActivityLifecycleCallback callback) { callbacks.add(callback); }

	public void removeLifecycleCallback(ActivityLifecycleCallback callback) { callbacks.remove(callback); }

	/**
	 * An activity never passed to signalLifecycleChange gives null here, unlike androidx.test,
	 * which throws; this stub also skips that library's main-thread check.
	 */
	public Stage getLifecycleStageOf(Activity activity) { return stages.get(activity); }

	public Collection<Activity> getActivitiesInStage(Stage stage) {
		List<Activity> result = new ArrayList<>();
		for (Map.Entry<Activity, Stage> e : stages.entrySet()) if (e.getValue() == stage) result.add(e.getKey());
		return result;
	}

	public void signalLifecycleChange(Stage stage, Activity activity) {
		stages.put(activity, stage);
		for (ActivityLifecycleCallback c : new ArrayList<>(callbacks)) c.onActivityLifecycleChanged(activity, stage);
	}
}
