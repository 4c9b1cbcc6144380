/*
 * Holds at most one static KeyguardLock per process. acquire disables the keyguard only when no
 * lock is held, and release re-enables it and clears the field so a later acquire creates a new
 * one.
 */
package com.britenex.share.mod.wakelock;

import android.app.KeyguardManager;
import android.content.Context;

/** Keyguard (lock screen) held off while an alarm shows. */
@SuppressWarnings("deprecation")
public class AlertScreenLock {

    private static KeyguardManager.KeyguardLock keyguardLock;

    public static synchronized void acquire(Context context) {
        if (keyguardLock != null) return;

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = km.newKeyguardLock("mellezo:AlertScreen");
        keyguardLock.disableKeyguard();
    }

    /** Safe to call more than once */
    public static synchronized void release() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }
}
