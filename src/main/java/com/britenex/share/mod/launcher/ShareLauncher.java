/*
 * Builds and starts platform intents for sharing from a given Context: a plain email, an email
 * with one attachment, one or more files or pictures, a calendar event, and a Twitter post with
 * fallbacks. Every email and share method reads the same three default preferences (to, cc and
 * subject) and applies them the same way. Empty values are skipped, and a non-empty default
 * subject replaces the caller's subject. Most methods cast the context to Activity before
 * starting, so the launcher must be built with an Activity. shareToTwitter and
 * InstallTwitterListener start from the plain context.
 */
package com.britenex.share.mod.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

import com.britenex.share.ShareApplication;
import com.britenex.share.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareLauncher {

    /**
     * This context is used for preferences, the package manager, toasts and dialogs, and
     * InstallTwitterListener reads it directly.
     */
    Context context;

    public ShareLauncher(Context c) {
        context = c;
    }

    /**
     * Sends a plain-text email without file attachment.
     */
    public void sendEmail(String subject, String body) {
        final SharedPreferences launcherPref = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Unset keys give empty strings, and an empty value adds no recipient extra.
        final String sendTo = launcherPref.getString("default_email_to", "");
        final String cc = launcherPref.getString("default_email_cc", "");
        final String defaultSubject = launcherPref.getString("default_email_subject", "");

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        if (sendTo.length() > 0) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{sendTo});
        }
        if (cc.length() > 0) {
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        String resultingSubject = subject;
        // A non-empty stored subject overrides the argument. For example, stored "Report" with
        // argument "Notes" sends "Report".
        if (defaultSubject.length() > 0) {
            resultingSubject = defaultSubject;
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, resultingSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // Started directly without a chooser, unlike the methods that attach files.
        emailIntent.setType("text/plain");

        ((Activity) context).startActivity(emailIntent);

    } // ^sendEmail()

    public void sendEmailWithFile(String subject, String emailMessage, File attachment) {
        // Passing a null MIME type makes sendEmailWithAttachment declare message/rfc822.
        this.sendEmailWithAttachment(subject, emailMessage, attachment, null);
    }

    public void sendEmailWithAttachment(final String subject, final String emailMessage,
                                        final File attachment, final String fileMimeType) {
        final SharedPreferences launcherPref = PreferenceManager.getDefaultSharedPreferences(this.context);
        final String sendTo = launcherPref.getString("default_email_to", "");
        final String cc = launcherPref.getString("default_email_cc", "");
        final String defaultSubject = launcherPref.getString("default_email_subject", "");

        // Uri.fromFile builds a file: URI from the attachment's path.
        final Uri attachmentUri = Uri.fromFile(attachment);

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        if (sendTo.length() > 0) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{sendTo});
        }
        if (cc.length() > 0) {
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        String resultingSubject = subject;
        if (defaultSubject.length() > 0) {
            resultingSubject = defaultSubject;
        }

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, resultingSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);

        emailIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
        if (fileMimeType == null) {
            emailIntent.setType("message/rfc822");
        } else {
            emailIntent.setType(fileMimeType);
        }

        ((Activity) context).startActivity(Intent.createChooser(emailIntent, "Send Email"));

    } // ^sendEmailWithAttachment()

    public void shareFilesWithType(final String subject, final String emailMessage,
                                   final List<String> fileFullNamesToShare, final String inFileMimeType) {

        // Applies the same default to, cc and subject handling as sendEmail.
        final SharedPreferences launcherPref = PreferenceManager.getDefaultSharedPreferences(this.context);
        final String sendTo = launcherPref.getString("default_email_to", "");
        final String cc = launcherPref.getString("default_email_cc", "");
        final String defaultSubject = launcherPref.getString("default_email_subject", "");

        // No action is set yet, because it is chosen below from the number of paths.
        final Intent shareIntent = new Intent();
        if (sendTo.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{sendTo});
        }
        if (cc.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        String resultingSubject = subject;
        if (defaultSubject.length() > 0) {
            resultingSubject = defaultSubject;
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resultingSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);

        // Two or more paths become a Uri list under EXTRA_STREAM with ACTION_SEND_MULTIPLE. For
        // example, three CSV paths give a three-element list.
        if (fileFullNamesToShare.size() > 1) {
            final ArrayList<Uri> attachmentUriArray = new ArrayList<>();
            for (final String namePathStr : fileFullNamesToShare) {
                attachmentUriArray.add(Uri.fromFile(new File(namePathStr)));
            }

            shareIntent.setAction (Intent.ACTION_SEND_MULTIPLE);
            // The single given MIME type applies to every file in the list.
            shareIntent.setType(inFileMimeType);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentUriArray);
        } else { // 0 || 1
            // A one-element list takes this branch and is sent as a single Uri with ACTION_SEND.
            final Uri attachmentUri = Uri.fromFile(new File(fileFullNamesToShare.get(0)));

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(inFileMimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
        }

        ((Activity) context).startActivity(Intent.createChooser(shareIntent, "How to you want to send"));

    } // ^shareFilesWithType()

    public void sharePictures(final String subject, final String emailMessage,
            final List<String> jpgFullNamesToShare) {

        final String inFileMimeType = "image/*";
        final SharedPreferences launcherPref = PreferenceManager.getDefaultSharedPreferences(this.context);
        final String sendTo = launcherPref.getString("default_email_to", "");
        final String cc = launcherPref.getString("default_email_cc", "");
        final String defaultSubject = launcherPref.getString("default_email_subject", "");

        final Intent shareIntent = new Intent();
        if (sendTo.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{sendTo});
        }
        if (cc.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        String resultingSubject = subject;
        if (defaultSubject.length() > 0) {
            resultingSubject = defaultSubject;
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resultingSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);

        if (jpgFullNamesToShare.size() > 1) {
            final ArrayList<Uri> attachmentUriArray = new ArrayList<>();
            for (final String namePathStr : jpgFullNamesToShare) {
                attachmentUriArray.add(Uri.fromFile(new File(namePathStr)));
            }

            shareIntent.setAction (Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType(inFileMimeType);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentUriArray);
        } else { // 0 || 1
            final Uri attachmentUri = Uri.fromFile(new File(jpgFullNamesToShare.get(0)));

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(inFileMimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
        }

        ((Activity) context).startActivity(Intent.createChooser(shareIntent, "How to you want to send"));

    } // ^sharePictures()

    public void addCalendarEvent(final long startDate, final long endDate, final String title, final String desc,
                                 final String location) {

        final Intent calIntent = new Intent(Intent.ACTION_EDIT);

        // The times are passed through unchanged, so startDate and endDate must be milliseconds
        // since the epoch, as the CalendarContract begin and end extras expect.
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate);
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate);
        calIntent.putExtra(CalendarContract.Events.TITLE, title);
        calIntent.putExtra(CalendarContract.Events.DESCRIPTION, desc);
        calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        // The event is always timed, never all-day.
        calIntent.putExtra(CalendarContract.Events.ALL_DAY, false);
        calIntent.setType("vnd.android.cursor.item/event");

        ((Activity) context).startActivity(calIntent);

    } // ^addCalendarEvent()

    public void shareToTwitter(
            final String subject, final String textToShare, final List<String> imgFullNamesToShare) {

        // Only com.twitter.android counts as a client, so any other app that accepts text/plain
        // sends is ignored.
        final List<String> candidateTwitterClients = new ArrayList<>();
        candidateTwitterClients.add("com.twitter.android");
        final List<String> foundTwitterClients = new ArrayList<>();

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");

        // Lists the activities that accept a default text/plain ACTION_SEND and keeps the package
        // of each one in the candidate list. A package with several matching activities appears
        // more than once, and only the first entry is used.
        final List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfos != null) {
            for (final ResolveInfo resInfo : resInfos) {
                final String packageName = resInfo.activityInfo.packageName;

                if (candidateTwitterClients.contains(packageName)) {
                    foundTwitterClients.add(resInfo.activityInfo.packageName);
                }
            } // ^for ()
        } // ^if (resInfos != null)

        // With no match, the user gets a toast and the install dialog, and nothing is shared.
        if (foundTwitterClients == null || foundTwitterClients.size() == 0) {

            Toast.makeText(context, "No twitter client found. Please install one and try again.",
                    Toast.LENGTH_LONG).show();
            showTwitterMissingDialog();

        } else {

            final String defaultClient = foundTwitterClients.get(0);
            // Setting the package sends the intent straight to that app without a chooser.
            intent.setPackage(defaultClient);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The text joins subject and text with a period and space. For example, "Done" and "3
            // rows" give "Done. 3 rows".
            intent.putExtra(Intent.EXTRA_TEXT, subject + ". " + textToShare);

            // Only the first image is attached, while the type stays text/plain and the action
            // stays ACTION_SEND.
            if (imgFullNamesToShare != null && imgFullNamesToShare.size() > 0) {
                final String imagePath = imgFullNamesToShare.get(0);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            }

            try {
                if (ShareApplication.debugMode) {
                    Log.e("ActivityLauncher", "starting: " + foundTwitterClients.get(0));
                }
                context.startActivity(intent);
            } catch (final ActivityNotFoundException ex) {
                if (ShareApplication.debugMode) { Log.e("ActivityLauncher", "not found"); }

                if (imgFullNamesToShare != null && imgFullNamesToShare.size() > 0) {
                    sharePictures(subject, textToShare, imgFullNamesToShare);
                } else {
                    sendEmail(subject, textToShare);
                }
            } // ^catch (ActivityNotFoundException ex)

        } // ^if (foundTwitterClients == null || foundTwitterClients.size() == 0) else

    } // ^shareToTwitter()

    /**
     * The dialog appears at once through show(). Its positive button opens the store through
     * InstallTwitterListener, and its negative button has no listener, so it only dismisses.
     */
    private AlertDialog showTwitterMissingDialog() {
        final android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("Twitter client not found");
        alertDialogBuilder.setMessage("No compatible twitter client found!\n\nPlease install twitter app and try again.")
                .setPositiveButton("Get twitter", new InstallTwitterListener(ShareLauncher.this))
                .setNegativeButton(StringRes.share_cancel, null);

        final AlertDialog alertDialog = alertDialogBuilder.show();

        return alertDialog;
    } // ^showTwitterMissingDialog()

}
