/*
 * Message handler tied to an AlarmAlert whose handling does nothing but write a debug log line
 * when MyApp.debugMode is on.
 */
package com.britenex.mellezo.mod.alarm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mellezo.data.MyApp;

class AlarmAlertHandler extends Handler {
	final AlarmAlert alert;
	
	AlarmAlertHandler(AlarmAlert a) {
		alert=a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (MyApp.debugMode) Log.e("AlarmAlert", "handler called");
	}
}
