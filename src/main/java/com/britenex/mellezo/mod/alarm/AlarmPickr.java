/*
 * Reminder editor for one record or task, identified by the "mExtraId" and "mExtraEntryType"
 * extras. onCreate opens the database and loads the stored reminder through loadReminder, which
 * replaces a past or missing one with the current time and type none. It then fills the buttons
 * through refreshLabels. Choices from the type, date, time and offset dialogs go to listener
 * objects that hold this activity. saveReminder and cancelReminder both end in applyReminder,
 * which writes the database row and then schedules or cancels the alarm through ReminderScheduler.
 * The database stays open from onCreate until onDestroy.
 */
package com.britenex.mellezo.mod.alarm;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.a.u;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.utils.DateFormatter;

import java.util.Calendar;

public class AlarmPickr extends u {

	private LinearLayout headerLayout;
	private ImageView deleteIcon;
	Button reminderTypeButton;
	private Button dateButton;
	private Button timeButton;
	private Button beforeButton;
	
	private DBAdapter database;
	private SharedPreferences prefs;
	
	/**
	 * Epoch milliseconds. After loadReminder it is never in the past, since a past value is
	 * replaced by the load time.
	 */
	long reminderTime;
	/**
	 * Starts at -1. onCreate hides the header row while it is not positive, and refreshLabels
	 * measures the offset label from it.
	 */
	private long eventTime = -1;
	int beforeIndex;
	int reminderType = 0;//0=none

	ReminderScheduler reminderHelper;
	DatePickerFragment datePicker;
	TimePickerDialog timePicker;
	
	private long entryId;//task/record rowId
	private int entryType;//task/record
	/**
	 * Set to 1 only when the stored reminder time has not passed; it decides whether the delete
	 * icon is shown.
	 */
	private int isUpcoming = 0;//1=yes

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		Bundle extras = getIntent().getExtras();

		if(extras != null) {
			entryId = extras.getLong("mExtraId");
			entryType = extras.getInt("mExtraEntryType");
		}
		
		reminderHelper = new ReminderScheduler(this);
		database = new DBAdapter(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		this.initViews();

		// Opened before loadReminder queries it, and closed in onDestroy.
		database.open();
		
		loadReminder(entryId, entryType);
		// reminderType indexes reminderHelper.types, so a stored type outside that array throws
		// here.
		reminderTypeButton.setText(reminderHelper.types[reminderType] );
		refreshLabels();
		
		if(isUpcoming == 0)
			deleteIcon.setVisibility(View.GONE);		
		

		if(eventTime <= 0)//event time is task only
			headerLayout.setVisibility(View.GONE);		
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}


	public void showReminderTypeDialog(){
		new AlertDialog.Builder( this )
			.setTitle(R.string.share_m_alarm_reminder_type)
			.setSingleChoiceItems(R.array.shr_m_alarm_reminder_type
					, reminderType
					, new AlarmPickrTypeListener(this) )
			.setPositiveButton(R.string.share_close, null)
			.show();
	}
	
	
	public void showDatePicker() {
		if(datePicker == null){
			// Built once and reused. The constructor date is replaced by setDate from reminderTime
			// before every show.
			datePicker = DatePickerFragment.newInstance(new AlarmPickrDateListener(this)
					, 1999, 2, 28, true);
			datePicker.setOptions(true, false, true);
		}
		
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(reminderTime);
		datePicker.setDate(calendar.get(Calendar.YEAR)
				, calendar.get(Calendar.MONTH)
				, calendar.get(Calendar.DAY_OF_MONTH) );
				
		datePicker.show(getFragmentManager(), "mDatePickerDialog");
	}
	
	
	public void showTimePicker() {
		if(timePicker == null){
			// Built once and reused like the date picker; setTime overwrites the initial hour and
			// minute with those of reminderTime before each show.
			timePicker = TimePickerDialog.newInstance(new AlarmPickrTimeListener(this)
					, 11, 59
					, MyApp.timeFormat == 1	, true);
			timePicker.setOptions(true, false, true);
		}
		
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(reminderTime);
		timePicker.setTime(calendar.get(Calendar.HOUR_OF_DAY)
				, calendar.get(Calendar.MINUTE) );
				
		timePicker.show(getFragmentManager(), "mTimePickerDialog");
	}

	
	public void showBeforeDialog() {
		// Preselects beforeIndex, and the chosen row goes to AlarmPickrOffsetListener.
		new AlertDialog.Builder(this)
			.setTitle(R.string.share_m_alarm_before)
			.setSingleChoiceItems(R.array.shr_m_alarm_reminder_min_desc, beforeIndex, new AlarmPickrOffsetListener(this))
			.setPositiveButton(R.string.share_close, null)
			.show();		
	}	
	
	
	final void refreshLabels(){
		// The date button shows the formatted date followed by the full weekday name.
		final String dateS = DateFormatter.formatDate(MyApp.dateFormat
				, reminderTime) 
				+ ", " 
				+ DateFormatter.format(this, "EEEE", reminderTime);
		final String timeS = DateFormatter.formatTime(MyApp.timeFormat
				, reminderTime
				, "h:mm");
		// The offset is eventTime minus reminderTime, so a reminder earlier than the event reads
		// as "before". The difference is narrowed to int, which keeps its value only within about
		// ±24.8 days (2^31 ms).
		final String beforeText = formatOffset( (int) (eventTime - reminderTime) );		
		
		dateButton.setText(dateS);
		timeButton.setText(timeS);
		beforeButton.setText(beforeText);
	}	
	
	
	/**
	 * Converts milliseconds to whole seconds, truncated toward zero. It prints nonzero hours and
	 * minutes as absolute values and takes the direction word from the sign of the seconds.
	 * Example: 5400000 becomes 5400 s, then 1 hour and 30 min, giving "1 hour 30 min. before". For
	 * -90000 the result is -90 s, and since Java's % keeps the sign, mins is -1, giving "1 min.
	 * after". A gap under a minute prints only the direction word, and one under a second counts
	 * as start time.
	 */
	public static String formatOffset(long stamp) {
		stamp = stamp/1000;//seconds
		final long secs = stamp % 60;
		final long mins = (stamp % 3600)/60;
		final long hours = (stamp/3600);
	
		final StringBuilder sb = new StringBuilder();
		
		if(hours != 0)
			sb.append(Math.abs(hours) + " hour ");
		if(mins != 0)
			sb.append(Math.abs(mins) + " min.");
		
		if(stamp > 0)	
			sb.append(" before");
		if(stamp == 0)
			sb.append(" at start time");
		if(stamp < 0)
			sb.append(" after");
				
		return sb.toString();	
	}
	
	
	/**
	 * setContentView must come first, because initHeader and the lookups below read views from
	 * that layout.
	 */
	public void initViews(){
		setContentView(R.layout.mod_alarm_set1);		

		this.initHeader();
	
		headerLayout = (LinearLayout) findViewById(R.id.ll_04);
		reminderTypeButton = (Button) findViewById(R.id.tv_choice1) ;
		
		dateButton = (Button) findViewById(R.id.tv_choice2) ;
		timeButton = (Button) findViewById(R.id.tv_choice3) ;
		beforeButton = (Button) findViewById(R.id.tv_choice4) ;
		
		// Each choice button, and the header delete icon, gets its own listener instance holding
		// this activity.
		reminderTypeButton.setOnClickListener( new AlarmPickrDateClickListener(this) );
		dateButton.setOnClickListener( new AlarmPickrTimeClickListener(this) );		
		timeButton.setOnClickListener( new AlarmPickrRepeatClickListener(this) );
		beforeButton.setOnClickListener( new AlarmPickrBeforeClickListener(this) );

		Button btClose = (Button) findViewById(R.id.inc202_bt_01);
		Button btSet = (Button) findViewById(R.id.inc202_bt_02);

		btClose.setText(R.string.share_close );
		btSet.setText(R.string.share_set );
		

		//listeners
		btSet.setOnClickListener(new AlarmPickrConfirmListener(this) );
		btClose.setOnClickListener(new AlarmPickrCancelListener(this) );		
	}
	
	
	public void initHeader(){
		TextView title = (TextView) findViewById(R.id.tv_title);
		deleteIcon = (ImageView) findViewById(R.id.iv_01);
		
		title.setText(R.string.share_reminder);
		deleteIcon.setImageResource(R.drawable.ic_md_delete_l);
		
		deleteIcon.setOnClickListener( new AlarmPickrSaveListener(this) );		
	}	
	
	
	//LOGIC
	public void saveReminder(){
		// Only a time still in the future is applied; otherwise a toast is shown and nothing is
		// written or scheduled.
		if(reminderTime > System.currentTimeMillis() )
			applyReminder(0, entryId, entryType, reminderType, reminderTime);
		else Toast.makeText(this, R.string.share_m_alarm_cannot_set_reminder, Toast.LENGTH_LONG).show();			
	}	
	
	
	public void cancelReminder(){
		// Writes 0 for both the stored type and the stored time, then cancels the scheduled alarm.
		applyReminder(1, entryId, entryType, 0, 0);		
	}	
	
	
	public void loadReminder(long entryId, int entryType){

		
		// Types 0 and 2 read the record table and every other type reads the task table, matching
		// applyReminder. The cursor's first column is taken as the reminder type and the second as
		// its time. If no row is found, reminderTime stays at its earlier value (0 on first load).
		// In either of these cases, or when the time has passed, the type becomes none and the
		// time becomes now, so the pickers open at the current moment.
		if(entryType == 0 || entryType == 2){//record
		
			String[] from = {"inte07", "inte03"};
			Cursor c = database.queryRecordById( from, this.entryId);

			if (c.moveToFirst() ) {
				reminderType = c.getInt(0);
				reminderTime = c.getLong(1);
			}
			
			if(reminderTime < System.currentTimeMillis() ){
				reminderType = 0;//none;
				reminderTime = System.currentTimeMillis();
				isUpcoming = 0;//no
			}else
				isUpcoming = 1;
			
		}else{//task
			
			String[] from = {"inte07", "inte06"};
			Cursor c = database.queryTaskById( from, this.entryId);

			if (c.moveToFirst() ) {
				reminderType = c.getInt(0);
				reminderTime = c.getLong(1);
				
				eventTime = -1;//default
			}
			
			if(reminderTime < System.currentTimeMillis() ){
				reminderType = 0;//none;
				reminderTime = System.currentTimeMillis();
				isUpcoming = 0;//no
			}else
				isUpcoming = 1;			

		}				
	}	
	
	
	//schedule,cancel
	public int applyReminder(int actionId
			, long entryId		
			, int entryType			
			, int reminderType
			, long reminderTime){
		
		// actionId 0 schedules and any other value cancels. For either action the database row is
		// written first with the given type and time. ReminderScheduler is called next and a toast
		// reports the result. The return value is always 0.
		if(MyApp.debugMode)
			Log.e("AlarmPickr", "mExtraEntryType: " + this.entryType);
		
		
		//update db 
		if(entryType == 0 || entryType == 2){
			database.updateRecordStateAndTime(entryId, reminderType, reminderTime);
		}else{
			database.updateTaskFlags(entryId, reminderType, reminderTime);
		}
		
		String t = "";//toast text
		
		if(actionId == 0){//schedule 
			
			reminderHelper.scheduleAlarm(entryId, entryType, reminderTime);
			
			//set toast
	        String dateTime = DateFormatter.formatDateTime(this, reminderTime
	        		, MyApp.dateFormat, MyApp.timeFormat , "E" , "h:mm", false, true, true);
						
			t = getString(R.string.share_m_alarm_reminder_set) + "\n" + reminderHelper.types[reminderType] + ": " + dateTime;

		}
		else{//cancel
			
			reminderHelper.cancelAlarm(entryId, entryType);

			//set toast
			t = getString(R.string.share_m_alarm_reminder_cancelled);
		}
		
		Toast.makeText(this, t, Toast.LENGTH_SHORT).show();
		
		return 0;
	}	
	
	
}//c
