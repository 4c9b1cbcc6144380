/*
 * Starts the app from the launcher through AppStartTest and checks the trial gate. With fresh
 * preferences the home screen stays open and no alert appears. With a first-run time stored 15
 * days back, an alert whose message contains "expired" is shown, and accepting it finishes the
 * home activity.
 */
package com.mellezo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The two-week trial: open during the trial, blocked with its message once it has run out. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    @Test
    public void homeScreenOpensDuringTheTrial() throws Exception {
        Activity home = AppStartTest.startFromLauncher();
        assertFalse(home.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void expiredTrialBlocksTheHomeScreen() throws Exception {
        // Fifteen days back is one day past the two-week trial; the value is stored before the app
        // starts, so it is there when the trial check reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("key_trial_first_run", System.currentTimeMillis() - 15 * DateUtils.DAY_IN_MILLIS).commit();
        Activity home = AppStartTest.startFromLauncher();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("expired"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted on the main looper, so the activity has been told to
        // finish before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
