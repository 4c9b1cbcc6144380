package com.britenex.share.mod.lock;

import com.britenex.share.mod.wakelock.AlertScreenLock;

/** The alarm keyguard lock (AlertScreenLock) under the name the alarm screen uses: one shared lock. */
public class ScreenLockHolder extends AlertScreenLock {
}
