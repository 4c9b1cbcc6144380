/*
 * Pins a home screen shortcut that starts a given intent. On API 26 and above it asks
 * ShortcutManager for a pin request; on older versions it broadcasts the launcher's
 * install-shortcut intent. launchItem builds the intent for a single entry and hands it to launch,
 * which does the work and reports the outcome in a toast.
 */
package com.britenex.mellezo.trial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.ViewEntry;

/** Home screen shortcut that opens one item (ViewEntry, extra mExtraId), or another screen (launch). */
public class ItemLauncher {

	public static void launchItem(Activity activity, long itemId, String title) {
		launch(activity, new Intent(activity, ViewEntry.class).putExtra("mExtraId", itemId), "item_" + itemId, title);
	}

	/** Pins a shortcut that starts shortcutIntent (e.g. ListTaskItem with mSelectedHeaderId). */
	public static void launch(Activity activity, Intent shortcutIntent, String shortcutId, String title) {
		// A null or empty title falls back to the app name as the shortcut label.
		String label = (title == null || title.length() == 0) ? activity.getString(R.string.app_name) : title;

		shortcutIntent.setAction(Intent.ACTION_VIEW);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		boolean requested = false;
		if (Build.VERSION.SDK_INT >= 26) {
			ShortcutManager sm = activity.getSystemService(ShortcutManager.class);
			if (sm != null && sm.isRequestPinShortcutSupported()) {
				ShortcutInfo info = new ShortcutInfo.Builder(activity, shortcutId)
						.setShortLabel(label)
						.setIcon(Icon.createWithResource(activity, R.drawable.mellezo_icon96))
						.setIntent(shortcutIntent)
						.build();
				// requestPinShortcut returns whether the request was sent; the home screen may
				// still ask the user to confirm.
				requested = sm.requestPinShortcut(info, null);
			}
		} else {
			Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
			install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, R.drawable.mellezo_icon96));
			activity.sendBroadcast(install);
			// The broadcast gives no answer, so on older versions the shortcut always counts as
			// requested.
			requested = true;
		}

		Toast.makeText(activity, requested ? "Shortcut created: " + label : "The home screen does not take shortcuts", Toast.LENGTH_SHORT).show();
	}
}
