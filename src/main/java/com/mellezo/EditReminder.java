package com.mellezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.mellezo.data.ReminderOper;
import com.mellezo.data.SearchData;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;

import java.util.Calendar;

/**
 * Screen for editing the repeat settings and trigger time of one stored item. It is opened with
 * its id in the "mExtraSearchid" extra.
 */
public class EditReminder extends android.support.v7.a.u {

	private long reminderId;

	SearchData reminder;

	private DBAdapter database;
	private ReminderOper repository;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private String timeRounding;

	private Button intervalButton;
	private Button intervalValueButton;
	private TextView timeLabel;

	private Button timeButton;
	private Button dateButton;
	private Button durationButton;

	private Button saveButton;
	private Button hiddenButton; // n/a
	private Button cancelButton;

	CheckBox[] dayCheckBoxes;
	private final int[] dayCheckBoxIds = { R.id.cb_day0, R.id.cb_day1, R.id.cb_day2, R.id.cb_day3, R.id.cb_day4,
			R.id.cb_day5, R.id.cb_day6 };

	EditText intervalDaysEdit;
	EditText intervalHoursEdit;

	private LinearLayout rootLayout;

	com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment datePickerDialog;
	com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog timePickerDialog;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// With no extras, reminderId stays 0 and the branch below closes the screen.
			reminderId = extras.getLong("mExtraSearchid");
		}

		database = new DBAdapter(this);
		repository = new ReminderOper(this, database);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		timeRounding = prefs.getString("key_time_rounding", "0");

		initViews();

		intervalButton.setOnClickListener(new ShowDialogClickListener(this));
		intervalValueButton.setOnClickListener(new ReminderTypeClickListener(this));

		dateButton.setOnClickListener(new ReminderPickClickListener(this));
		timeButton.setOnClickListener(new ReminderOptionClickListener(this));
		durationButton.setOnClickListener(new ReminderDialogClickListener(this));

		saveButton.setOnClickListener(new ReminderSaveClickListener(this));
		cancelButton.setOnClickListener(new ReminderCancelClickListener(this));

		// The adapter must be open before the query below. It stays open until onDestroy closes
		// it.
		database.open();

		reminder = new SearchData();

		if (reminderId > 0) {
			// Edit an existing item
			final Cursor cursor = database.queryNoteById(ReminderOper.allColumns, reminderId);
			if (cursor.moveToFirst()) {
				reminder.loadFromCursor(cursor);
				// A stored time of 0 is replaced with the current time, so the pickers and labels
				// always start from a real moment.
				if (reminder.reminderTime == 0) {
					reminder.reminderTime = System.currentTimeMillis();
				}
				cursor.close();
			} else {
				cursor.close();
				Toast.makeText(this, "Cannot find requested search", Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			Toast.makeText(this, "Something wrong", Toast.LENGTH_LONG).show();
			finish();
		}

	}

	@Override
	protected void onResume() {

		if (MyApp.debugMode)
			Log.e("EditReminder", "onResume");

		refreshData();
		updateIntervalViews();

		updateDateTimeViews();

		super.onResume();
	}

	@Override
	protected void onPause() {
		if (MyApp.debugMode)
			Log.e("EditReminder", "onPause");

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (MyApp.debugMode)
			Log.e("EditReminder", "onDestroy");

		database.close();

		super.onDestroy();
	}

	public void refreshData() {
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		if (MyApp.debugMode)
			Log.e("EditReminder", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debugMode)
			Log.e("EditReminder", "onRestoreInstanceState");
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		if (MyApp.debugMode)
			Log.e("EditReminder", "onConfigurationChanged");

		// Managed dialogs are removed before the configuration change so they are built again with
		// the new layout. Their views would otherwise point at the old inflated layout.
		dismissDialogs();
		super.onConfigurationChanged(newConfig);
	}

	// ===========
	// Menu items
	// ===========
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return true;
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {

		if (MyApp.debugMode)
			Log.e("EditReminder", "onCreateDialog");

		AlertDialog dialog = null;

		// Ids 0, 1, 2, 3 and 6 must match the ids removed in dismissDialogs. Any other id gives no
		// dialog.
		switch (id) {
		case 0:
			dialog = createRepeatOptionsDialog();
			break;

		case 1:
			dialog = createDaysDialog();
			break;

		case 2:
			dialog = createIntervalDaysDialog();
			break;

		case 3:
			dialog = createIntervalHoursDialog();
			break;

		case 6:
			dialog = createTimeAfterDialog();
			break;

		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		if (MyApp.debugMode)
			Log.e("EditReminder", "onPrepareDialog");

		final Calendar c = Calendar.getInstance();

		switch (id) {

		case 1:
			// intervalValue holds the chosen weekdays as the digits 1 to 7, and checkbox i stands
			// for digit i + 1. For example, "135" checks boxes 0, 2 and 4. onCreateDialog fills
			// dayCheckBoxes before this runs.
			for (int i = 0; i < 7; i++) {
				dayCheckBoxes[i].setChecked(reminder.intervalValue.contains("" + (i + 1)));
			}
			break;
		case 2:
			// intervalValue is a millisecond count, and text that cannot be parsed counts as 0.
			// The division truncates, so 172800000 shows 2 days, and 129600000 (36 hours) also
			// shows 1 day.
			Long val = AppUtils.parseLongOrZero(reminder.intervalValue);
			int intVal = (int) (val / 86400000L);
			// A zero interval shows an empty field instead of "0".
			if (intVal == 0) {
				intervalDaysEdit.setText("");
			} else {
				intervalDaysEdit.setText("" + intVal);
			}
			break;
		case 3:
			val = AppUtils.parseLongOrZero(reminder.intervalValue);
			// 7200000 ms shows 2 hours. Anything under one hour shows an empty field.
			intVal = (int) (val / 3600000L);
			if (intVal == 0) {
				intervalHoursEdit.setText("");
			} else {
				intervalHoursEdit.setText("" + intVal);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The ids here must stay in step with the cases in onCreateDialog.
	 */
	public void dismissDialogs() {
		removeDialog(0);
		removeDialog(1);
		removeDialog(2);
		removeDialog(3);
		removeDialog(6);
		if (this.datePickerDialog != null) {
			this.datePickerDialog.dismiss();
		}
		if (this.timePickerDialog != null) {
			this.timePickerDialog.dismiss();
		}
	}

	// ======
	// Views
	// ======

	public void showDatePicker() {
		// The picker is built once and reused. The date given to newInstance is replaced each time
		// by setDate below.
		if (this.datePickerDialog == null) {
			this.datePickerDialog = com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment.newInstance(
					new ReminderDateSetListener(this), 1999, 2, 28, true);
			this.datePickerDialog.setOptions(true, false, true);
		}
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(reminder.reminderTime);
		// Calendar.MONTH is zero-based. It is passed on as it comes.
		this.datePickerDialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		this.datePickerDialog.show(getFragmentManager(), "mDatePickerDialog");
	}

	public void showTimePicker() {
		// Built once and reused. The 11:59 start time is replaced each time by setTime below. The
		// clock uses 24-hour mode when MyApp.timeFormat is 1.
		if (this.timePickerDialog == null) {
			this.timePickerDialog = com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog.newInstance(new ReminderTimeSetListener(
					this), 11, 59, MyApp.timeFormat == 1, true);
			this.timePickerDialog.setOptions(true, false, true);
		}
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(reminder.reminderTime);
		this.timePickerDialog.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		this.timePickerDialog.show(getFragmentManager(), "mTimePickerDialog");
	}

	public AlertDialog createTimeAfterDialog() {
		return new AlertDialog.Builder(this).setTitle("Time after")
				.setItems(ReminderOper.intervalLabels, new ReminderTimeListener(this))
				.setNegativeButton(R.string.share_close, null).create();
	}

	public AlertDialog createRepeatOptionsDialog() {
		return new AlertDialog.Builder(this).setTitle("Repeat options")
				.setItems(ReminderOper.repeatLabels, new ReminderTypeListener(this))
				.setPositiveButton(R.string.share_close, null)
				.create();
	}

	public AlertDialog createDaysDialog() {
		// The array is rebuilt whenever the dialog is created, so it always refers to the
		// checkboxes in the newly inflated view.
		this.dayCheckBoxes = new CheckBox[7];
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.edit_reminder_days, null);
		for (int i = 0; i < 7; i++) {
			this.dayCheckBoxes[i] = (CheckBox) v.findViewById(this.dayCheckBoxIds[i]);
		}
		return new AlertDialog.Builder(this).setTitle("Repeat option")
				.setView(v).setPositiveButton(R.string.share_ok, new WeekdaySelectListener(this))
				.setNegativeButton(R.string.share_cancel, null).create();
	}

	public AlertDialog createIntervalDaysDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.edit_reminder_interval2, null);
		this.intervalDaysEdit = (EditText) v.findViewById(R.id.et_01);
		return new AlertDialog.Builder(this).setTitle("Repeat interval")
				.setView(v)
				.setPositiveButton(R.string.share_ok, new ReminderDaysListener(this))
				.setNegativeButton(R.string.share_cancel, null).create();
	}

	public AlertDialog createIntervalHoursDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.edit_reminder_interval3, null);
		this.intervalHoursEdit = (EditText) v.findViewById(R.id.et_01);
		return new AlertDialog.Builder(this).setTitle("Repeat options")
				.setView(v).setPositiveButton(R.string.share_ok, new ReminderHoursListener(this)).setNegativeButton(R.string.share_cancel, null)
				.create();
	}

	/**
	 * Sets the result only and does not close the screen. The extra keys must match those the
	 * caller reads.
	 */
	public void returnResult() {
		final Intent i = new Intent();
		i.putExtra("mExtraSearchid", reminderId);
		i.putExtra("mExtraSearchIntType", reminder.intervalType);
		i.putExtra("mExtraSearchIntVal", reminder.intervalValue);
		i.putExtra("mExtraSearchRemTime", reminder.reminderTime);
		setResult(Activity.RESULT_OK, i);
	}

	public void initViews() {

		setContentView(R.layout.edit_reminder);

		rootLayout = (LinearLayout) findViewById(R.id.ll_00);

		intervalButton = (Button) findViewById(R.id.bt_interval);
		intervalValueButton = (Button) findViewById(R.id.bt_interval_val);
		timeLabel = (TextView) findViewById(R.id.tv_time);

		dateButton = (Button) findViewById(R.id.bt_date);
		timeButton = (Button) findViewById(R.id.bt_time);
		durationButton = (Button) findViewById(R.id.bt_dur);

		// button bar
		saveButton = (Button) findViewById(R.id.inc202_bt_01);
		hiddenButton = (Button) findViewById(R.id.inc202_bt_02); // n/a
		cancelButton = (Button) findViewById(R.id.inc202_bt_03);

		saveButton.setText(R.string.share_save);
		// The middle button of the shared button bar has no use on this screen.
		hiddenButton.setVisibility(View.GONE);
		cancelButton.setText(R.string.share_cancel);
	}

	// puts the time and date value in the view
	public void updateDateTimeViews() {
		// Everything is enabled again first because type 0 disables all three buttons. Without
		// this, they would stay disabled after switching to another type.
		dateButton.setEnabled(true);
		timeButton.setEnabled(true);
		durationButton.setEnabled(true);

		// Shows the formatted date followed by the full weekday name, for example "…, Monday".
		String dateText = DateFormatter
				.formatDate(MyApp.dateFormat, reminder.reminderTime)
				+ ", "
				+ DateFormatter.format(this,
						"EEEE", reminder.reminderTime);
		String timeText = DateFormatter.formatTime(MyApp.timeFormat, reminder.reminderTime);

		dateButton.setText(dateText);
		timeButton.setText(timeText);

		switch (reminder.intervalType) {
		// Type 0 does not change the date button's visibility. It keeps whatever the previous type
		// set.
		case 0:
			timeLabel.setText("Trigger at");
			dateButton.setEnabled(false);
			timeButton.setEnabled(false);
			durationButton.setEnabled(false);
			break;
		case 1:
		case 2:
			timeLabel.setText("Trigger at");
			dateButton.setVisibility(View.GONE);
			break;

		case 3:
			timeLabel.setText("Starts at");
			dateButton.setVisibility(View.VISIBLE);
			break;

		case 4:
			timeLabel.setText("Trigger at");
			dateButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	public void updateIntervalViews() {

		// set intervalButton text

		intervalButton.setText(ReminderOper.repeatLabelsShort[reminder.intervalType]);

		switch (reminder.intervalType) {
		case 0:
			intervalValueButton.setVisibility(View.GONE);
			break;
		case 1:
		case 2:
		case 3:

			intervalValueButton.setVisibility(View.VISIBLE);
			intervalValueButton.setText(reminder.getIntervalSummary());

			break;

		case 4:
			intervalValueButton.setVisibility(View.GONE);

			break;
		default:
			break;
		}
	}
}
