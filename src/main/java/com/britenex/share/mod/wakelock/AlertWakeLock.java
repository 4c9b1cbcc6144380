package com.britenex.share.mod.wakelock;

import android.content.Context;
import android.os.PowerManager;

/**
 * The one wake lock of an alarm: the receiver acquires it, the alarm screen releases it.
 * acquire: CPU stays on; acquireScreen: screen turned on and kept on.
 */
public class AlertWakeLock {

    private static PowerManager.WakeLock cpuLock;
    private static PowerManager.WakeLock screenLock;

    public static synchronized void acquire(Context context) {
        // Repeated acquire does not stack: one release() frees it.
        if (cpuLock != null) return;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        cpuLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mellezo:AlertCpu");
        // No timeout: the CPU stays awake until release().
        cpuLock.acquire();
    }

    @SuppressWarnings("deprecation")
    public static synchronized void acquireScreen(Context context) {
        if (screenLock != null) return;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Turns the screen on when acquired, and it stays lit for a while after release.
        screenLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "mellezo:AlertScreen");
        screenLock.acquire();
    }

    /** Safe to call more than once */
    public static synchronized void release() {
        if (cpuLock != null) {
            // isHeld is checked first, because releasing a lock that is not held throws.
            if (cpuLock.isHeld()) cpuLock.release();
            cpuLock = null;
        }
        if (screenLock != null) {
            if (screenLock.isHeld()) screenLock.release();
            screenLock = null;
        }
    }
}
