/*
 * Runnable that stops the alarm sound on its AlarmAlert and then releases the alert wake lock and
 * screen lock taken when the alarm fired.
 */
package com.britenex.mellezo.mod.alarm;

import android.util.Log;

import com.mellezo.data.MyApp;
import com.britenex.share.mod.wakelock.AlertScreenLock;
import com.britenex.share.mod.wakelock.AlertWakeLock;

class DismissAlarmRunnable implements Runnable {
	final AlarmAlert alert;
	
	DismissAlarmRunnable(AlarmAlert a) {
		alert=a;
	}
	
	@Override
	public void run() {
		if (MyApp.debugMode) Log.e("AlarmAlert", "mDismissAlarmRunnable");
		alert.stopAudio();
		AlertWakeLock.release();
		AlertScreenLock.release();
	}
}
