/*
 * Full-screen alarm activity. On creation it reads the alarm's id, entry type and text from the
 * launching intent, shows the current time and that text, and starts sound or vibration at once.
 * triggerAlarm picks the mode from the "alarm_in_silent_mode" preference and the ringer mode,
 * starts playback, and posts a dismissal runnable on the handler. onPause undoes all of this: it
 * removes that runnable, stops playback and releases the wake and screen locks. onCreate must
 * assign prefs, the audio and vibrator services and the views before loadPreferences and
 * triggerAlarm read them.
 */
package com.britenex.mellezo.mod.alarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.a.u;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.ViewEntry;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.task.ListTaskItem;
import com.britenex.mellezo.trial.AppStorageHelper;
import com.britenex.share.mod.lock.ScreenLockHolder;
import com.britenex.share.mod.lock.WakeLockHolder;
import com.britenex.share.utils.DateFormatter;

import java.io.IOException;

public class AlarmAlert extends u {

	/**
	 * Constructed with 0 in onCreate before anything else; every lifecycle and playback step
	 * writes a line through it, so it must exist before any other method runs.
	 */
	AppStorageHelper logger;
	
	/**
	 * alarmPlaying and vibrationPlaying are set by playAudio and playVibration and cleared by the
	 * matching stop method, so a repeated stop call does nothing.
	 */
	private boolean alarmPlaying = false;
	private boolean vibrationPlaying = false;
	/**
	 * Loaded from "alarm_in_silent_mode"; when true, triggerAlarm forces sound whatever the ringer
	 * mode is.
	 */
	private boolean silentMode;
	private String ringtoneUri;
	private SharedPreferences prefs;
	private TextView timeView;
	private TextView textView;
	private ImageView iconView;
	
	private Vibrator vibrator;
	
	MediaPlayer mediaPlayer;
	/**
	 * Runs the delayed DismissAlarmRunnable or DismissVibrationRunnable that triggerAlarm posts.
	 */
	private Handler handler = new AlarmAlertHandler(this);
	private Runnable alarmRunnable;
	private Runnable vibrationRunnable;
	
	/**
	 * alertId and entryType come from the "mExtraId" and "mExtraEntryType" extras and stay 0 when
	 * the intent carries none; openEntry, snooze and updateAlarmRecord use them to find the record
	 * (type 0) or task (type 1).
	 */
	private long alertId;
	private int entryType;//entry|task
	private String alertText;
	/**
	 * Chosen once per triggerAlarm call and read again by onPause, which uses it to decide what to
	 * stop.
	 */
	private int alertType;
	private AudioManager audioManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		logger = new AppStorageHelper(0);
		logger.log("");
		logger.log("ALR: id." + alertId + " Job started");		
		
		// Paired with WakeLockHolder.release in onPause.
		WakeLockHolder.acquire(this);  

		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			alertId = extras.getLong("mExtraId");
			entryType = extras.getInt("mExtraEntryType");
			alertText = extras.getString("mExtraAlertText");
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(AlarmAlert.this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
	
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);		
		
		// The hardware volume keys adjust the alarm stream, the same stream playAudio plays on,
		// while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_ALARM);		
		
		// Order matters: initViews creates timeView and textView, which are used just below, and
		// loadPreferences needs prefs assigned above and must run before triggerAlarm reads
		// silentMode and ringtoneUri.
		this.initViews();
		this.loadPreferences();
		this.setupHook();
		
        String time = DateFormatter.formatTime(MyApp.timeFormat, System.currentTimeMillis() );
		timeView.setText(time);
		
		textView.setText(alertText);
		
		this.triggerAlarm();


	}


	@Override
	public void onResume() {
		logger.log("ALR: onResume");
		super.onResume();
	}


	/**
	* Plays the alarm sound or vibration, depending on the ringer mode.
	*/
	public void triggerAlarm(){
		
		// 0 = silent, 1 = sound, 2 = vibration
		alertType = 0;
		// The in-silent-mode preference overrides the ringer. Otherwise silent maps to 0, vibrate
		// to 2 and normal to 1, and any other ringer value leaves 0, so nothing plays.
		if(silentMode)
			alertType = 1;
		else {
			switch(audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:
					alertType = 0;
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					alertType = 2;
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					alertType = 1;
					break;
			}
		}
			
		logger.log("ALR: triggerAlarm. mAlertType: " + alertType);
		switch(alertType){
		case 0:	//silent
			break;
		case 2:	//vibration
			// Vibration repeats until the posted runnable fires 30 s later (15 s in debug mode) or
			// onPause cancels it.
			playVibration();
			
			createVibrationRunnable();
			handler.removeCallbacks(vibrationRunnable);
			
			if(MyApp.debugMode)
				handler.postDelayed(vibrationRunnable, 15000); // shorter
			else 
				handler.postDelayed(vibrationRunnable, 30000); // 30 secs
			
			
			break;
		case 1:	//sound
			// Sound loops until the dismissal runnable fires after 60 s (30 s in debug mode) or
			// onPause stops it.
			playAudio();
			
			createAlarmRunnable();		
			handler.removeCallbacks(alarmRunnable);
			
			if(MyApp.debugMode)
				handler.postDelayed(alarmRunnable, 30000);    // shorter
			else
				handler.postDelayed(alarmRunnable, 60000);    // 1 min
			
			break;
		}
		
		// The screen locks are taken in every mode, including silent, and released in onPause.
		WakeLockHolder.acquireScreen(this);
		ScreenLockHolder.acquire(this);
	}
	

	
	@Override
	public void onPause() {
		super.onPause();
		
		logger.log("ALR: onPause");
				
		// Mirrors triggerAlarm so that only the mode that was started gets cancelled. The pending
		// dismissal is removed first, so it cannot fire once the screen has left the foreground.
		switch(alertType) {
			case 2:
				handler.removeCallbacks(vibrationRunnable);
				stopVibration();
				break;
			case 1:
				handler.removeCallbacks(alarmRunnable);
				stopAudio();
				break;
			case 0:
			default:
				break;
		}
		
			WakeLockHolder.release();
			ScreenLockHolder.release();
			
	}

	
	@Override
	public void onBackPressed() {
		// Finishing leads to onPause, which silences the alarm and drops the locks.
		finish();
	}	
	
	
	
	@Override
	public void onDestroy() {
		logger.log("ALR: onDestroy");
		
		super.onDestroy();
	}



	/**
	 * Must run before onCreate sets the time and text. The dismiss button gets
	 * AlarmAlertFinishListener, the view button AlarmAlertStopListener and the snooze button
	 * AlarmAlertSilenceListener, each holding this activity.
	 */
	public void initViews(){
		setContentView(R.layout.mod_alarm_splash);
		
		iconView = (ImageView) findViewById(R.id.iv_01);
		timeView = (TextView) findViewById(R.id.tv_time);
		textView = (TextView) findViewById(R.id.tv_text);
		
		Button btnSnooze = (Button) findViewById(R.id.inc202_bt_01);
		Button btnView = (Button) findViewById(R.id.inc202_bt_02);
		Button btnDismiss = (Button) findViewById(R.id.inc202_bt_03);

		iconView.setImageResource(R.drawable.mellezo_icon96);
		btnSnooze.setText(R.string.share_m_alarm_snooze);
		btnView.setText(R.string.share_m_alarm_view);
		btnDismiss.setText(R.string.share_m_alarm_dismiss);
		
		btnDismiss.setOnClickListener(new AlarmAlertFinishListener(this) );
		btnView.setOnClickListener(new AlarmAlertStopListener(this) );
		btnSnooze.setOnClickListener(new AlarmAlertSilenceListener(this) );
		
	}
	
	
	final void snooze(){
		
		// The preference holds an index as a string (default "1"), not minutes. A non-numeric
		// value throws NumberFormatException, and an index past the end of
		// ReminderScheduler.intervals throws ArrayIndexOutOfBoundsException.
		int snoozeMinutesIndex = Integer.parseInt(prefs.getString("alarm_snooze_interval", "1") );
		long snoozeMillis = ReminderScheduler.intervals[snoozeMinutesIndex];
		
		// The interval entry is added as milliseconds; for example, an entry of 300000 puts the
		// new alarm five minutes from now.
		long alarmTime = System.currentTimeMillis() + snoozeMillis;
		long entryId = alertId;  
		int entryType = this.entryType;

		// The scheduled alarm and the database write below both use this same alarmTime.
		ReminderScheduler reminderHelper = new ReminderScheduler(this);
		
		//schedule alert
		reminderHelper.scheduleAlarm(entryId, entryType, alarmTime);
		
		//update database
		this.updateAlarmRecord(entryId, entryType, alarmTime);

		Toast.makeText(this, "Snooze set", Toast.LENGTH_SHORT).show();
		logger.log("ALR: Snooze @ " + DateFormat.format("MM/dd kk:mm", alarmTime));
	}	
	

	private void createAlarmRunnable(){
		alarmRunnable = new DismissAlarmRunnable(this);
	}	


	/**
	 * Releases any earlier player through stopAudio, then tries the ringtone URI from preferences.
	 * If anything in that attempt throws, the same player is reset and pointed at the system
	 * default alarm tone. A second failure is only logged.
	 */
	private void playAudio() {
		logger.log("ALR: playAudio. mPrefAlarmSound: " + ringtoneUri);
		
		stopAudio();
		
		mediaPlayer = new MediaPlayer();	  
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		mediaPlayer.setOnErrorListener(new AlarmPlayerErrorListener(this));

		try {
			mediaPlayer.setDataSource(this, Uri.parse(ringtoneUri));
			startAlarm(mediaPlayer);
			
			if(MyApp.debugMode)
				Log.e("AlarmAlert", "Using the normal ringtone");
			
		}
		catch (Throwable ex) {
			if(MyApp.debugMode)
				Log.v("AlarmAlert", "Using the fallback ringtone" + ex.toString() );
			
			logger.log("ALR: Error while playing audio 2");		
			
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource( this, RingtoneManager.getDefaultUri (RingtoneManager.TYPE_ALARM ) );
				startAlarm(mediaPlayer);
				
			} 
			catch (Exception ex2) {
				logger.log("ALR: Error while playing audio 3");
			}
		}
		
		// Set after either path, so a later stopAudio acts on this player.
		alarmPlaying = true;
	
	}

	
	public void stopAudio() {
		logger.log("ALR: stopAudio. mAlarmPlaying: " + alarmPlaying);
		
	    //check mAlarmPlaying for run-only-once
	    if (alarmPlaying) {
			alarmPlaying = false;
			
			// Stop audio playing
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}  
	}
	

	/**
	 * Loops on the alarm stream. prepare runs synchronously, and its exceptions are printed rather
	 * than rethrown, so the fallback in playAudio is reached only by exceptions from setDataSource
	 * or start.
	 */
	private void startAlarm(MediaPlayer player) {
		logger.log("ALR: startAlarm");
		player.setAudioStreamType(AudioManager.STREAM_ALARM);
		player.setLooping(true);
	      try {
	    	 player.prepare();
	      }
	      catch (IllegalStateException e) {
	    	  e.printStackTrace();
	      }
	      catch (IOException e) {
	    	  e.printStackTrace();
	      }		
	    
		player.start();
	}	
	
	
		private void createVibrationRunnable(){
			vibrationRunnable = new DismissVibrationRunnable(this);
		}		
		
		private void playVibration(){
			logger.log("ALR: playVibration");
			stopVibration();
			//start vibration pattern
			long[] pattern = {0, 1000, 1000, 1000, 1000, 1000};
			// The pattern alternates off and on durations: a 0 ms wait, then 1 s on, 1 s off, 1 s
			// on, 1 s off and 1 s on. Repeat index 2 loops from the first 1 s off, giving steady
			// one-second pulses until cancel is called.
			vibrator.vibrate(pattern, 2);//repeat pattern
			vibrationPlaying = true;
		}
		
		
		public void stopVibration(){
			logger.log("ALR: stopVibration. mVibrationPlaying: " + vibrationPlaying);
			
		    if (vibrationPlaying) {
		    	vibrationPlaying = false;
				if(vibrator != null){
					logger.log("ALR: id." + alertId + " Stopping vibration");
					vibrator.cancel();
				}	    
		    }  		
		}	
	
		
		/**
		 * Defaults: sound is not forced in silent mode, and the ringtone falls back to the system
		 * alarm-alert settings URI.
		 */
		public void loadPreferences(){
			silentMode = prefs.getBoolean("alarm_in_silent_mode", false);			
			ringtoneUri = prefs.getString("alarm_alarm_ring_type","content://settings/system/alarm_alert"); //default alarm ringtone	
		}	
	
		
		/**
		 * Entry type 0 opens ViewEntry with the id passed as "mExtraId", and type 1 opens
		 * ListTaskItem with it passed as "mSelectedHeaderId". Any other type does nothing, and
		 * this activity is not finished here.
		 */
		public void openEntry(){

			if(entryType == 0){//entry

				Intent i = new Intent(this, ViewEntry.class);
				i.putExtra("mExtraId", alertId);
				startActivity(i);
				
			}else if(entryType == 1){//task
				
				Intent i = new Intent(this, ListTaskItem.class);
				i.putExtra("mSelectedHeaderId", alertId);
				startActivity(i);			
			}
				
		}//f()

		
		/**
		 * Opens and closes its own DBAdapter. The table is chosen by the activity's entryType
		 * field: 0 sets the record's state to 1 with the new time, 1 sets the task flags to 1 with
		 * it, and other values write nothing.
		 */
		public void updateAlarmRecord(long entryId, int entryType, long time) {
			DBAdapter dba = new DBAdapter(this);
			dba.open();
			
			if(this.entryType == 0){//record
				dba.updateRecordStateAndTime(entryId, 1, time);
			}else if(this.entryType == 1) {//task
				dba.updateTaskFlags(entryId, 1, time);
			}	
				
			dba.close();
		}//f()
		
	
	// hooks

	public void setupHook() {
	}	
	
	
}//c
