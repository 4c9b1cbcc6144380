package com.britenex.share;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Restart of the app after a setting that needs it (theme): pending-restart flag and the calling screen. */
public class RestartHelper {

    /**
     * The key is stored as spelled here. Renaming it leaves flags that were already saved under
     * the old key unread.
     */
    public static final String KEY_FORCE_RESTART = "key_forcef_restart";

    private final Activity activity;

    public RestartHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Close the calling screen; restartLater = true keeps a restart pending (pref key_forcef_restart),
     * false means the restart happens now.
     */
    public void clear(boolean restartLater) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean(KEY_FORCE_RESTART, restartLater);
        // commit() writes synchronously, so the flag is stored before finish() closes the screen.
        editor.commit();

        activity.finish();
    }
}
