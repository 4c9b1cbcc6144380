/*
 * Holds process-wide settings as mutable static fields that any code can read and change; being
 * abstract, it only takes effect through a concrete Application subclass.
 */
package com.britenex.share;

import android.app.Application;
import android.os.Environment;

public abstract class ShareApplication extends Application {

    public static boolean debugMode = false;

    /**
     * Read once, when the class is first loaded, so it does not follow later storage changes.
     */
    public static final String externalStoragePath  = Environment.getExternalStorageDirectory().getPath();


    public static String language        = "en";
    public static int    dateFormat      = 7;
    public static int    timeFormat      = 0;
    public static int    viewMode        = 0;
    public static String defaultQuantity = "1";
    public static String currencySymbol  = "$";
    public static String distanceUnit    = "mile";
    public static float  sizeFactor;
    public static int    themeIndex;
    public static boolean upgraded;
}
