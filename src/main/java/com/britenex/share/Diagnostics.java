/*
 * Writes a device block to the given LogWriter: a header line, the AppUtils device summary, the
 * external storage path, and a blank line to end the block.
 */
package com.britenex.share;

import android.content.Context;

import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.LogWriter;

/** Device and app facts written to the startup log. */
public class Diagnostics {

    public static void write(LogWriter logger, Context context) {
        logger.write("Check 1000: Device");
        logger.write(AppUtils.buildBasicDeviceInfo(context));
        logger.write(" . storage: " + ShareApplication.externalStoragePath);
        logger.write("");
    }
}
