/*
 * Posts status-bar notifications that open a given Intent when tapped, with an optional
 * user-chosen sound. It also offers a ready-made backup notification that opens the backup log in
 * ViewLogfile.
 */
package com.mellezo.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.bs;

import com.mellezo.R;
import com.britenex.share.ShareApplication;
import com.britenex.share.utils.ViewLogfile;

public class NotificationHelper {
    Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * The sound preference is read only when ringEnabled is set; otherwise soundUri stays null.
     * The id decides replacement: posting again with the same id replaces the earlier
     * notification.
     */
    @SuppressWarnings("deprecation")
    public void showNotification(int id, int requestCode, Intent notifyIntent
                                , int mSmallIcon, String ticker, String firstMessage, String mContentText
                                , boolean ringEnabled) {

        Uri soundUri = null;
        if (ringEnabled) {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
            // Falls back to the system notification sound URI when no ring type has been saved.
            String ringname = preference.getString("alarm_notif_ring_type"
                    , "content://settings/system/notification_sound");
            soundUri = Uri.parse(ringname);
        }
        // In debug mode the request code is appended to the text, e.g. Done with code 42 becomes
        // Done42.
        if (ShareApplication.debugMode) {mContentText += requestCode;}

        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent with this request code,
        // so a tap delivers this call's extras rather than older ones.
        PendingIntent pendingIntent
                = PendingIntent.getActivity(context, requestCode, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        long when = System.currentTimeMillis();
        Bitmap mLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.mellezo_icon96);

        Notification mNotification
                = new bs(context)

                .a(mSmallIcon)
                .a(mLargeIcon)
                .a(firstMessage)
                .b(mContentText)
                .a(when) // notification timestamp
                .a(pendingIntent)
                .c(ticker)
                .a(soundUri)

                .a();

        // FLAG_AUTO_CANCEL - Will be automatically cancelled when it is selected.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, mNotification);
    }

    public void showBackupNotification(String ticker, String firstMessage, String mContentText) {

        Intent notifyIntent = new Intent(context, ViewLogfile.class);
        notifyIntent.putExtra("mExtraLogFile", com.britenex.mellezo.mod.backup.BackupManager.logFile);
        notifyIntent.putExtra("mExtraLogTitle", "Backup");

        // The same string resource serves as both notification id and request code, so each backup
        // notification replaces the previous one and its pending intent.
        showNotification(R.string.service_backup, R.string.service_backup, notifyIntent
                        , R.drawable.notif_letter_b, ticker, firstMessage, mContentText, false);
    }

}
