/*
 * Positive-button handler for the missing-Twitter dialog in ShareLauncher, which opens the store
 * details page for the com.twitter.android package through the launcher's context.
 */
package com.britenex.share.mod.launcher;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class InstallTwitterListener implements DialogInterface.OnClickListener {

    final ShareLauncher launcher;

    InstallTwitterListener(final ShareLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        final Uri marketUri = Uri.parse("market://details?id=com.twitter.android");
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // When no activity handles the market: scheme, the exception is caught and only logged, so
        // the tap has no further effect.
        try {
            launcher.context.startActivity(marketIntent);
        } catch (ActivityNotFoundException ex) {
            Log.w("ActivityLauncher",
                    "Google Play Store is not installed; cannot continue");
        }
    } // ^onClick()

}
