/*
 * Static helpers that build Intents for this app's own screens, the system media pickers, web and
 * store pages, and a support email. Methods that call startActivityForResult deliver their outcome
 * to the calling activity's onActivityResult under the requestCode passed in. Methods that return
 * an Intent leave starting it to the caller. The only shared state is the debugMode flag read from
 * ShareApplication, which turns on logging.
 */
package com.britenex.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.torletor.share.mod.api.google.AuthActivityGoogle2;
import com.britenex.share.mod.file.ListFilePickr;
import com.britenex.share.mod.pref.PrefAboutUs2;
import com.britenex.share.mod.pref.PrefAccounts;
import com.britenex.share.mod.pref.PrefDateTimeFormat;
import com.britenex.share.mod.recorder.SoundRecorder;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.ViewLogfile;

import java.io.File;

public class ShareIntents {

    /**
     * Each service flag travels under its own extra key, and the account screen can only find a
     * flag under that same key string.
     */
    public static void openAccounts(Activity activity, boolean googleOn, boolean dropboxOn, boolean quizletOn, boolean facebookOn, boolean twitterOn) {
        // Logs only while debugMode is true.
        if (ShareApplication.debugMode) Log.e("ShareIntent", "startPrefAccount: " + googleOn + ", " + dropboxOn + ", " + quizletOn + ", " + facebookOn + ", " + twitterOn);
        Intent intent = new Intent(activity, PrefAccounts.class);
        intent.putExtra("mExtraGlOa", googleOn);
        intent.putExtra("mExtraDbOn", dropboxOn);
        intent.putExtra("mExtraQzOn", quizletOn);
        intent.putExtra("mExtraFbOn", facebookOn);
        intent.putExtra("mExtraTwOn", twitterOn);
        activity.startActivity(intent);
    }

    public static void takePhoto(Activity activity, int requestCode, String path) {
        Uri mUri = Uri.fromFile(new File(path));
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        // With EXTRA_OUTPUT set, the camera writes the full image to this path instead of
        // returning a small thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        // Pointing the data at the external images collection limits the picker to images. The
        // chosen item comes back as the result's data URI.
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickVideo(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        // Here a MIME type is set instead of a collection URI, so any app that handles video can
        // answer the pick.
        intent.setType("video/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void recordSound(Activity activity, int requestCode) {
        Intent intent = new Intent();
        // Uses the system recorder, which returns the recording's URI in the result; recordVoice
        // below uses the in-app recorder instead.
        intent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void recordVoice(Activity activity, int requestCode, String targetFile) {
        Intent intent = new Intent();
        intent.setClass(activity, SoundRecorder.class);
        // The in-app recorder receives the file to write under this extra key.
        intent.putExtra("mExtraVoiceFile", targetFile);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickAudio(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickFile(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, ListFilePickr.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openApiLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, com.britenex.share.mod.api.quizlet.AuthActivity.class);
        // NEW_TASK makes the login screen start in its own task rather than on top of the caller's
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openApiSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, com.britenex.share.mod.api.settings.ApiSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openGoogleAuth(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AuthActivityGoogle2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * If no installed app can view the URI, startActivity throws ActivityNotFoundException, and
     * this method does not catch it.
     */
    public static void openUrl(Activity activity, String mUrl) {
        Uri myUri = Uri.parse(mUrl);
        Intent mapCall = new Intent();
        mapCall.setAction(Intent.ACTION_VIEW);
        mapCall.setData(myUri);
        activity.startActivity(mapCall);
    }

    /**
     * The two flags are passed as extras; how they change the format screen is decided by that
     * screen.
     */
    public static void openDateTimeFormat(Activity activity, boolean inclCurr, boolean inclUnit) {
        Intent intent = new Intent(activity, PrefDateTimeFormat.class);
        intent.putExtra("mExtraIncludeCurrency", inclCurr);
        intent.putExtra("mExtraIncludeDistance", inclUnit);
        activity.startActivity(intent);
    }

    /**
     * Same as showLogFile with the title fixed to "Backup".
     */
    public static void showBackupLog(Activity activity, String logFilePath) {
        Intent intent = new Intent(activity, ViewLogfile.class);
        intent.putExtra("mExtraLogFile", logFilePath);
        intent.putExtra("mExtraLogTitle", "Backup");
        activity.startActivity(intent);
    }

    public static Intent createMarketIntent(String mPackage) {
        Uri marketUri = Uri.parse("market://details?id=" + mPackage);
        return new Intent(Intent.ACTION_VIEW, marketUri);
    }

    public static Intent createViewIntent(String mUrl) {
        Uri mUri = Uri.parse(mUrl);
        return new Intent(Intent.ACTION_VIEW, mUri);
    }

    public static void showLogFile(Activity activity, String logFile, String logTitle) {
        Intent intent = new Intent(activity, ViewLogfile.class);
        intent.putExtra("mExtraLogFile", logFile);
        intent.putExtra("mExtraLogTitle", logTitle);
        activity.startActivity(intent);
    }

    public static Intent createPublisherIntent() {
        // Searches the store for one publisher's apps; the caller must start the returned Intent.
        Uri marketUri = Uri.parse("market://search?q=pub:Example Apps");
        return new Intent(Intent.ACTION_VIEW, marketUri);
    }

    /**
     * ctx must be an Activity, because the cast when the body text is built throws
     * ClassCastException for any other Context.
     */
    public static Intent createProblemReportIntent(Context ctx, String appendText) {
        String myLang = ctx.getResources().getConfiguration().locale.toString();
        // Stays as the placeholder if the package lookup fails.
        String strVers = "0.0.0";
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            strVers = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if (ShareApplication.debugMode) Log.e("ShareIntent", "NameNotFoundException");
        }

        // For example, app name "Foo", version "1.2", model "Pixel", release "13" and locale
        // "en_US" give "Foo v1.2 Problem report (Pixel • v13 • en_US)".
        String emailSubject = ctx.getResources().getString(StringRes.app_name) + " v" + strVers + " Problem report (" + Build.MODEL + " • " + "v" + Build.VERSION.RELEASE + " • " + myLang + ")";
        // A null appendText becomes empty, and the run of blank lines leaves room for the user's
        // text above the device info.
        String emailText    = (appendText == null ? "" : appendText) + "\n\n\n\n\n\n• device info • \n" + AppUtils.buildDeviceInfo((Activity) ctx);
        String emailTo[]    = {"support@apps.example"};

        // ACTION_SEND with the EXTRA_EMAIL array prefills the recipient; the caller decides how to
        // launch it, for example through a chooser.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,   emailTo);
        if (emailSubject != null) emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        if (emailText    != null) emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        return emailIntent;
    }

    public static void openAboutUs(Activity activity) {
        Intent intent = new Intent(activity, PrefAboutUs2.class);
        activity.startActivity(intent);
    }
}
