// Stand-in for android.support.v4.app.ActivityCompat (support-v4): requestPermissions through android.app.Activity.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Below API 23 this stub does nothing, unlike the support library, which posts a
		// permission result to the activity.
		if (Build.VERSION.SDK_INT >= 23) activity.requestPermissions(permissions, requestCode);
	}
}
