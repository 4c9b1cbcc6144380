/*
 * Runnable that stops the alert's vibration and then releases the alert wake lock and screen lock,
 * the same cleanup as the sound dismissal but for vibration.
 */
package com.britenex.mellezo.mod.alarm;

import android.util.Log;

import com.mellezo.data.MyApp;
import com.britenex.share.mod.wakelock.AlertScreenLock;
import com.britenex.share.mod.wakelock.AlertWakeLock;

class DismissVibrationRunnable implements Runnable {
	final AlarmAlert alert;
	
	DismissVibrationRunnable(AlarmAlert a) {
		alert=a;
	}
	
	@Override
	public void run() {
		if (MyApp.debugMode) Log.e("AlarmAlert", "setupDismissVibrationRunnable");
		alert.stopVibration();
        AlertWakeLock.release();
        AlertScreenLock.release();
	}
}
