// Stand-in for android.support.v4.app.NotificationCompat.Builder (support-v4, obfuscated as android.support.v4.app.bs):
// builds through android.app.Notification.Builder on a default notification channel.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

public class bs {
	private static final String CHANNEL_ID = "default";
	private final Notification.Builder builder;

	@SuppressWarnings("deprecation")
	public bs(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Unlike the support library's builder, which creates no channel, this stub registers
			// a default-importance channel on API 26 and later and builds on it.
			if (manager.getNotificationChannel(CHANNEL_ID) == null) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
						NotificationManager.IMPORTANCE_DEFAULT));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
	}

	/** setSmallIcon. */
	public bs a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** setLargeIcon. */
	public bs a(Bitmap icon) {
		builder.setLargeIcon(icon);
		return this;
	}

	/** setContentTitle. */
	public bs a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** setContentText. */
	public bs b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** setWhen. */
	public bs a(long when) {
		builder.setWhen(when);
		return this;
	}

	/** setContentIntent. */
	public bs a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** setTicker. */
	public bs c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** setSound. */
	@SuppressWarnings("deprecation")
	public bs a(Uri sound) {
		builder.setSound(sound);
		return this;
	}

	/** build. */
	public Notification a() {
		return builder.build();
	}
}
