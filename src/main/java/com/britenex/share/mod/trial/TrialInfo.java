package com.britenex.share.mod.trial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

/** Trial state of a demo app: a two-week trial counted from the first install. */
public class TrialInfo {

    public static final int TRIAL_DAYS = 14;
    public static final String KEY_FIRST_RUN = "key_trial_first_run";

    protected final Activity activity;

    public boolean fullVersion;
    public String appName;
    public String packageName;
    public String message;
    public String htmlMessage;
    public int iconResId;
    public long expirationTime;

    public TrialInfo(Activity activity) {
        this.activity = activity;
    }

    /** First install (the earlier of the package's install time and the first recorded run) plus 14 days */
    public long computeExpirationTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long firstRun = prefs.getLong(KEY_FIRST_RUN, 0);

        // Now is the fallback if the package lookup fails.
        long installed = System.currentTimeMillis();
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // first run time only
        }

        // The earlier of the two wins, so the stored start only ever moves back, never forward.
        if (firstRun == 0 || installed < firstRun) {
            firstRun = installed;
            prefs.edit().putLong(KEY_FIRST_RUN, firstRun).commit();
        }

        // 14 × 86,400,000 = 1,209,600,000 ms. DAY_IN_MILLIS is long, so the sum is done in long.
        return firstRun + TRIAL_DAYS * DateUtils.DAY_IN_MILLIS;
    }
}
