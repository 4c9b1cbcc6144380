package com.britenex.share.mod.lock;

import com.britenex.share.mod.wakelock.AlertWakeLock;

/** The alarm wake lock (AlertWakeLock) under the name the alarm screen uses: one shared lock. */
public class WakeLockHolder extends AlertWakeLock {
}
