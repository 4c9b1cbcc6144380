/*
 * Broadcast receiver that turns fired alarms into user alerts and restores alarms after a reboot.
 * The intent action picks the path: entry and task alarms read their row, then either post a
 * notification (type 0) or wake the screen and launch AlarmAlert (type 1) and clear the row's
 * reminder state; saved-search alarms count the items the search matches and post that count.
 * After boot it walks the database and hands every pending entry, search and task back to
 * ReminderScheduler. The context, scheduler, logger and action fields are set at the start of
 * onReceive and read by every handler.
 */
package com.britenex.mellezo.mod.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.mellezo.ListEntry;
import com.mellezo.R;
import com.mellezo.ViewEntry;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntrySearch;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.mellezo.data.NotificationHelper;
import com.mellezo.data.ReminderOper;
import com.mellezo.data.SearchData;
import com.britenex.mellezo.mod.task.ListTaskItem;
import com.britenex.share.mod.wakelock.AlertWakeLock;
import com.britenex.share.utils.LogWriter;

public class ReminderReceiver extends BroadcastReceiver {

	/**
	 * Per-broadcast state: the public handler methods rely on onReceive having filled these fields
	 * first.
	 */
	private Context context;
	private ReminderScheduler scheduler;
	private LogWriter logger;
	private String action;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		this.scheduler=new ReminderScheduler(context);
		this.logger=new LogWriter(MyApp.baseDir);
		
		// Starts as the part after the last dot, e.g. ACTION_ALARM_TASK; each matched branch below
		// replaces it with its own log tag.
		this.action=intent.getAction().substring(intent.getAction().lastIndexOf(".")+1);
		
		// Matched in the order of ReminderScheduler.actions: index 0 entries, 1 tasks, 2 saved
		// searches; any other action does nothing.
		if (intent.getAction().equals(ReminderScheduler.actions[0])) {
			action="SINGLE_RMNDR";
			handleEntryAlarm(intent);
		} else if (intent.getAction().equals(ReminderScheduler.actions[1])) {
			action="SINGLE_TMNDR";
			handleTaskAlarm(intent);
		} else if (intent.getAction().equals(ReminderScheduler.actions[2])) {
			action="SEARCH_RMNDR";
			handleSearchAlarm(intent);
		} else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			// Alarms set through AlarmManager do not survive a reboot, so all three kinds are
			// scheduled again from the database.
			action="SYSTEM_REBOOT";
			rescheduleEvents();
			rescheduleNotifications();
			rescheduleTasks();
		}
	}

	/**
	 * Fires one task reminder by id, taking description, entry type and reminder time from the
	 * task row.
	 */
	public void handleTaskAlarm(Intent intent) {
		logger.log(0, "RCV: Job request "+action);
		
		// Stays -1 when the intent carries no extras, so the lookup below then finds no row.
		long _id=-1;
        Bundle extras=intent.getExtras();
    	if (extras != null)  _id=extras.getLong("mExtraId");
    	logger.log(0,"RCV: id."+_id+" Processing t-rmnd.");
    	
    	String description="";
    	int entryType=-1;
    	long reminderTime=0;
    	
    	String[] tableColumns=new String[]{"text01","inte07","inte06"};
    	DBAdapter db=new DBAdapter(context);
    	db.open();
    	Cursor cu=db.queryTaskById(tableColumns,_id);
    	if (cu.moveToFirst()) {
    		description=cu.getString(0);
    		entryType=cu.getInt(1);
    		reminderTime=cu.getLong(2);
    	}
    	// A missing row leaves entryType at -1 and reminderTime at 0, so this branch also covers
    	// unknown ids and tasks whose reminder was already cleared.
    	if (entryType<0 || reminderTime<=0) {
    		logger.log(0,"RCV: id."+_id+" No event found. stop here");
    	} else {
    		if (entryType==0) {
    			Intent i=new Intent(context,ListTaskItem.class);
        		i.putExtra("mSelectedHeaderId", _id);
    			NotificationHelper nh=new NotificationHelper(context);
    			// Notification id is 10000 plus the task id, kept apart from entry notifications
    			// (raw id) and search notifications (20000 plus id); task 5 gets 10005.
    			nh.showNotification((int)(10000+_id),(int)_id,i,
    					R.drawable.notif_letter_b,
    					"Barcode Express notification","BE. Task list",description,true);
    		} else if (entryType==1) {
    			// Wake lock and screen lock are taken here and released by the dismiss runnables
    			// of the alert screen.
    			AlertWakeLock.acquire(context);
    			AlertWakeLock.acquireScreen(context);
    	        // Closes open system dialogs so the alert screen is not left hidden behind them.
    	        Intent intent2=new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    	        context.sendBroadcast(intent2);
        		Intent i=new Intent(context,AlarmAlert.class);
	        	i.putExtra("mExtraId",_id);
	        	i.putExtra("mExtraEntryType",1);
	        	i.putExtra("mExtraAlertText",description);
	    		// NEW_TASK is needed because a receiver's context is not an activity.
	    		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
	    				Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	    		context.startActivity(i);
    		}
    		// Runs after either branch and also for entry types other than 0 and 1, so the
    		// reminder is marked done once it has fired.
    		db.updateTaskFlags(_id,0,0);
    		logger.log(0,"RCV: id."+_id+" Job triggered");
    	}
        cu.close();
        db.close();
	}
	
	/**
	 * Re-registers each task returned by queryOverdueTasks as a one-shot alarm with event type 1
	 * at its stored time.
	 */
	public void rescheduleTasks() {
		logger.log(0, "RCV: Job request "+action);
		
		long _id=-1, reminderTime=-1;

		String[] tableColumns={"_id","inte06"};
		DBAdapter db=new DBAdapter(context);
		db.open();
		Cursor c=db.queryOverdueTasks(tableColumns,0);
		int nrows=c.getCount();
		if (nrows==0) {
			logger.log(0, "RCV: No taskl to schdl. stop here.");
		} else {
			for (int i=0; i<nrows; i++) {
				c.moveToPosition(i);
				_id=c.getLong(0);
				reminderTime=c.getLong(1);
				scheduler.scheduleAlarm(_id, 1, reminderTime);
				logger.log(0,"RCV: schdl t-notif."+_id+" @"
						+DateFormat.format("MM/dd kk:mm", reminderTime));
			}
		}
		c.close();
		db.close();
	}
	
	/**
	 * Fires one entry reminder by id, reading description, notes, entry type and reminder time;
	 * same flow as handleTaskAlarm but for entries.
	 */
	public void handleEntryAlarm(Intent intent) {
		logger.log(0,"RCV: Job request "+action);

		long _id=-1;
        Bundle extras=intent.getExtras();
    	if (extras != null)  _id=extras.getLong("mExtraId");
    	logger.log(0,"RCV: id."+_id+" Processing e-rmnd.");
    	
    	int entryType=-1;
    	long reminderTime=0;
    	String textDsc="";
    	String textNox="";

    	String[] tableColumns=new String[]{"text01","text02","inte07","inte03"};
    	DBAdapter db=new DBAdapter(context);
    	db.open();
    	Cursor cu=db.queryRecordById(tableColumns,_id);
    	if (cu.moveToFirst()) {
    		textDsc=cu.getString(0);
    		textNox=cu.getString(1);
    		entryType=cu.getInt(2);
    		reminderTime=cu.getLong(3);
    	}
    	if (entryType<0 || reminderTime<=0) {
    		logger.log(0,"RCV: id."+_id+" No event found. stop here");
    	} else {
    		if (entryType==0) {
    			Intent i=new Intent(context,ViewEntry.class);
        		i.putExtra("mExtraId", _id);
    			NotificationHelper nh=new NotificationHelper(context);
    			// The notification id is the entry id itself, and the description and notes become
    			// the title and text.
    			nh.showNotification((int)_id,(int)_id,i,
    					R.drawable.notif_letter_b,
    					"Barcode Express notification",textDsc,textNox,true);
    		} else if (entryType==1) {
				AlertWakeLock.acquire(context);
				AlertWakeLock.acquireScreen(context);
    	        Intent intent2=new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    	        context.sendBroadcast(intent2);
        		// The alert shows the description, a blank line, then the notes; mExtraEntryType 0
        		// tells AlarmAlert this is an entry, not a task.
        		String alertText=textDsc+"\n\n"+textNox;
        		Intent i=new Intent(context,AlarmAlert.class);
        		i.putExtra("mExtraId",_id);
        		i.putExtra("mExtraEntryType",0);
        		i.putExtra("mExtraAlertText",alertText);
        		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
        				Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        		context.startActivity(i);
    		}
    		// Clears state and time, so a later alarm for the same id stops at the no-event check.
    		db.updateRecordStateAndTime(_id,0,0);
    		logger.log(0,"RCV: id."+_id+" Job triggered");
    	}
        cu.close();
        db.close();
	}

	/**
	 * Re-registers every active record as a one-shot alarm with event type 0 at its stored time.
	 */
	public void rescheduleEvents() {
		logger.log(0, "RCV: Job request "+action);
		
		long _id=-1, reminderTime=-1;

		String[] tableColumns={"_id","inte03"};
		DBAdapter db=new DBAdapter(context);
		db.open();
		Cursor c=db.queryActiveRecords(tableColumns);
		int nrows=c.getCount();
		if (nrows==0) {
			logger.log(0, "RCV: No event to schdl. stop here.");
		} else {
			for (int i=0; i<nrows; i++) {
				c.moveToPosition(i);
				_id=c.getLong(0);
				reminderTime=c.getLong(1);
				scheduler.scheduleAlarm(_id, 0, reminderTime);
				logger.log(0,"RCV: schdl e-notif."+_id+" @"
						+DateFormat.format("MM/dd kk:mm", reminderTime));
			}
		}
		c.close();
		db.close();
	}
	
	/**
	 * Runs a saved search by id, counts its matches and posts a notification that opens the result
	 * list.
	 */
	public void handleSearchAlarm(Intent intent) {
		logger.log(0,"RCV: Job request "+action);
		
		long _id=-1;
        Bundle extras=intent.getExtras();
    	if (extras!=null) _id=extras.getLong("mExtraId");
    	logger.log(0,"RCV: id."+_id+" Processing t-rmnd.");
    	
    	DBAdapter db=new DBAdapter(context);
    	db.open();

    	SearchData sd;
    	Cursor cursor=db.queryNoteById(ReminderOper.allColumns,_id);
    	if (cursor.moveToFirst()) {
    		sd=new SearchData(cursor);

			LabelOperations labelOperations=new LabelOperations(context,db);
			ItemRepository itemOperations=new ItemRepository(context,db);
			EntrySearch es=new EntrySearch();
			es.setSearch(labelOperations,sd);
			
			String selection=es.selection;
			String[] selectionArgs=es.selectionArgs;
			// without search criteria the count matches nothing
			if (selection==null || selection.length()==0) {
				selection="_id=-1";
				selectionArgs=null;
			}
    		// Only a count is selected; a missing result row counts as 0.
    		Cursor cursor2=itemOperations.searchEntries(
    				new String[]{"COUNT(_id)"},
    				selection,selectionArgs,null);
    		int numEntries=cursor2.moveToFirst() ? cursor2.getInt(0) : 0;
    		cursor2.close();

    		Intent i=new Intent(context,ListEntry.class);
			i.putExtra("mExtraRequestType",3);
			i.putExtra("mExtraLabelId",-1L);
			// The list screen gets the search's own selection, not the _id=-1 substitute, which
			// only affects the count above.
			i.putExtra("mExtraSearchSelStr",es.selection);
			i.putExtra("mExtraSearchSelArgs",es.selectionArgs);
			i.putExtra("mExtraSearchSelDesc",es.description);
			String description=sd.title;
			String numRecordsFound="Saved search found "+numEntries+" item(s)";
			NotificationHelper nh=new NotificationHelper(context);
			// Notification id is 20000 plus the search id; search 7 gets 20007.
			nh.showNotification((int)(20000+_id),(int)_id,i,
					R.drawable.notif_letter_b,
					"Search notification",description,numRecordsFound,true);
    		logger.log(0,"RCV: id."+_id+" Job triggered");
    	} else {
    		logger.log(0,"RCV: id."+_id+" No event found. stop here");
    	}
        cursor.close();
        db.close();
	}
	
	/**
	 * Hands every note whose active state is 1 to ReminderScheduler.scheduleEvent, which picks
	 * one-shot or repeating mode from its interval type.
	 */
	public void rescheduleNotifications() {
		logger.log(0, "RCV: Job request "+action);
		
        int totalEvents=0;

        DBAdapter db=new DBAdapter(context);
		db.open();
		Cursor c=db.queryNotesWithContent(ReminderOper.allColumns);
		int nrows=c.getCount();
		for (int i=0; i<nrows; i++) {
			c.moveToPosition(i);
			SearchData rd=new SearchData(c);
			if (rd.getActiveState()==1){
				scheduler.scheduleEvent(rd);
				// Logs the stored reminder time, not the moved-forward time scheduleEvent may
				// compute.
				logger.log(0,"RCV: schdl e-notif."+rd.id+" @"
						+DateFormat.format("MM/dd kk:mm", rd.reminderTime));
				totalEvents++;
			}
		}
		if (totalEvents==0) logger.log(0, "RCV: No event to schdl. stop here.");
		c.close();
		db.close();
	}
	
}
