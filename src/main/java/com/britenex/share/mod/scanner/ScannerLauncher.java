package com.britenex.share.mod.scanner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts a barcode scanner app through the ZXing intent contract. The result comes back to
 * the activity's onActivityResult with the request code (49374 by default) and the extras
 * SCAN_RESULT and SCAN_RESULT_FORMAT.
 */
public class ScannerLauncher {

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    /**
     * PrefScanner matches on this code. launch(int) lets a caller use another one to tell results
     * apart.
     */
    public static final int REQUEST_CODE = 49374;

    private final Activity activity;

    public ScannerLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch() {
        launch(REQUEST_CODE);
    }

    public void launch(int requestCode) {
        Intent intent = new Intent(ACTION_SCAN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // With no scanner installed, only the toast shows and no result comes back.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No barcode scanner app is installed", Toast.LENGTH_LONG).show();
        }
    }
}
