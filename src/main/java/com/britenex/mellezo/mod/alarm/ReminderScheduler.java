/*
 * Registers and cancels broadcast alarms with AlarmManager, each keyed by an action from actions
 * and a request code taken from the record id. ReminderReceiver catches these broadcasts and uses
 * the same class to re-register alarms after boot. scheduleEvent turns a saved search's interval
 * type into a one-shot or repeating alarm whose first run is not in the past. The interval and
 * offset tables are in milliseconds and are looked up by index from elsewhere.
 */
package com.britenex.mellezo.mod.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;

import com.mellezo.R;
import com.mellezo.data.MyApp;
import com.mellezo.data.SearchData;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.LogWriter;

public class ReminderScheduler {

    /**
     * Indexed by the eventType argument: 0 entry, 1 task, 2 saved search, the same order
     * ReminderReceiver tests.
     */
    public static final String[] actions={
    	"com.britenex.mellezo.ACTION_ALARM_ENTR",	// extra=int id=entry.id
    	"com.britenex.mellezo.ACTION_ALARM_TASK",	// extra=int id=task.id
   		"com.britenex.mellezo.ACTION_ALARM_SRCH"	// extra=int id=srch.id
    };
    
    public static final int[] icons={
    	R.drawable.ic_tiny_notif,
    	R.drawable.ic_tiny_alarm
    };
    
	public static final long[] intervals={
		1*60*1000, // every minute
		5*60*1000, // every 5 minutes
		10*60*1000, // every 10 minutes
		20*60*1000, // every 20 minutes
		30*60*1000 // every 30 minutes
	};
	
	/**
	 * Lead times subtracted from the event time, indexed by the picker's beforeIndex; index 6 is
	 * 3600000 ms, one hour.
	 */
	public static final long[] offsets={
		0,
		10*60*1000,
		15*60*1000,
		20*60*1000,
		30*60*1000,
		45*60*1000,
		60*60*1000,
		2*60*60*1000,
		3*60*60*1000
	};
	
    public Context context;
    public String[] minuteDescriptions;
    public String[] types;
	
    /**
     * Loads the minute descriptions and reminder type names from resources once per instance.
     */
    public ReminderScheduler(Context c) {
		this.context=c;
		this.minuteDescriptions=context.getResources().getStringArray(R.array.shr_m_alarm_reminder_min_desc);
		this.types=context.getResources().getStringArray(R.array.shr_m_alarm_reminder_type);
	}

	/**
	 * The context must be an Activity, because it is cast to one to start the picker.
	 */
	public void openAlarmPicker(long entryId,int entryType) {
		Intent i=new Intent();
		i.setClass(context,AlarmPickr.class);
		i.putExtra("mExtraId",entryId);
		i.putExtra("mExtraEntryType",entryType);
		((Activity)context).startActivity(i);
	}
	
	public void scheduleAlarm(long entryId,int eventType,long eventTime) {
		AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i=new Intent();
        i.setAction(actions[eventType]);
        i.putExtra("mExtraId",entryId);
        // Extras do not count when PendingIntents are matched, so action plus this request code
        // identifies the alarm: scheduling the same id and type again replaces it, while an entry
        // and a task with equal ids stay separate.
        int requestCode=(int)entryId;
        PendingIntent pi=PendingIntent.getBroadcast(
        		context,requestCode,i,PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP fires at wall-clock time and wakes the device.
        am.set(AlarmManager.RTC_WAKEUP,eventTime,pi);
		if (MyApp.debugMode) Log.e("Reminder", "Alarm set for "+requestCode+", "+actions[eventType]);
	}
	
	public void scheduleRepeatingAlarm(long entryId,int eventType,
			long eventTime,long interval) {
		AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i=new Intent();
        i.setAction(actions[eventType]);
        i.putExtra("mExtraId",entryId);
        int requestCode=(int)entryId;
        PendingIntent pi=PendingIntent.getBroadcast(
        		context,requestCode,i,PendingIntent.FLAG_UPDATE_CURRENT);
        // Repeats every interval ms after the first run, under the same action and request code as
        // the one-shot alarms.
        am.setRepeating(AlarmManager.RTC_WAKEUP,eventTime,interval,pi);
		if (MyApp.debugMode) Log.e("Reminder", "Alarm set for "+requestCode+", "+actions[eventType]);
	}
	
    /**
     * Builds the same action and request code as the schedule methods so the PendingIntent matches
     * and the registered alarm is the one cancelled.
     */
    public void cancelAlarm(long entryId,int eventType) {
    	AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i=new Intent();
        i.setAction(actions[eventType]);
        i.putExtra("mExtraId",entryId);
        int requestCode=(int)entryId;
        PendingIntent pi=PendingIntent.getBroadcast(
        		context,requestCode,i,PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
		if (MyApp.debugMode) Log.e("Reminder", "Alarm cancelled for "+requestCode+", "+actions[eventType]);
    }
	
    /**
     * Every branch uses event type 2, the saved-search action; interval types other than 1 to 4
     * schedule nothing.
     */
    public void scheduleEvent(SearchData rd) {
	    	LogWriter logger=new LogWriter(MyApp.baseDir);

			long pt=0;
    		// If the stored time was 08:00 yesterday and it is now 10:00, two steps of a day give
    		// 08:00 tomorrow.
    		if (rd.intervalType==1) {
    			// daily: first run not in the past
    			pt=rd.reminderTime;
    			while (pt<System.currentTimeMillis()) pt+=24*60*60*1000;
    			scheduleRepeatingAlarm(rd.id,2,pt,AlarmManager.INTERVAL_DAY);
	    	    logger.log(0,
	    	    		"RCV: schdl e-notif."+rd.id+", "+rd.intervalType+": "
	    	    				+DateFormat.format("MM/dd kk:mm", pt));
	    	} else if (rd.intervalType==2
	    			|| rd.intervalType==3) {
	    		// repeating with the interval stored in the record
	    		long rpt=0;
	    		// Unparsable or missing values give 0, caught below.
	    		rpt=AppUtils.parseLongOrZero(rd.intervalValue);
	    		// A positive step is required, since with 0 the catch-up loop below would never
	    		// end; with a step of one hour and a time 2.5 hours ago, three steps leave the
	    		// first run half an hour ahead.
	    		if (rpt>0) {
	    			pt=rd.reminderTime;
	    			while (pt<System.currentTimeMillis()) pt+=rpt;
	    			scheduleRepeatingAlarm(rd.id,2,pt,rpt);
	    			logger.log(0,
	    					"RCV: schdl e-notif."+rd.id+", "+rd.intervalType+": "
	    							+DateFormat.format("MM/dd kk:mm", pt));
	    		} else {
	    			logger.log(0,
	    					"RCV: schdl e-notif."+rd.id+" interval not correct, "+rpt);
	    		}
	    	} else if (rd.intervalType==4) {
	    		// one time, only if still in the future
	    		pt=rd.reminderTime;
				if (rd.reminderTime>System.currentTimeMillis()) {
					pt=rd.reminderTime;
					scheduleAlarm(rd.id,2,pt);
					logger.log(0,"RCV: schdl e-notif."+rd.id+" @"
							+DateFormat.format("MM/dd kk:mm", pt));
				} else {
					// A past one-shot event is only logged, with time 0, and no alarm is set.
					logger.log(0,
							"RCV: schdl e-notif."+rd.id+", "+rd.intervalType+": "
									+DateFormat.format("MM/dd kk:mm", 0));
				}
				
	    	}
    	}

	/**
	 * Cancels the saved-search alarm for the record's id, whether it was set as one-shot or
	 * repeating, and logs it.
	 */
	public void cancelEvent(SearchData rd) {
		LogWriter logger=new LogWriter(MyApp.baseDir);
		cancelAlarm(rd.id,2);
		logger.log(0, "RCV: cancel e-notif."+rd.id+", "+rd.intervalType);
	}
	
}
