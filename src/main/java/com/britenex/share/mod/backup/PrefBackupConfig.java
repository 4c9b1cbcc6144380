/*
 * onCreate reads two intent extras that decide which online options appear, loads the prefs into
 * fields, builds the views and only then attaches the listeners. Each listener stores its change
 * with commit, refreshes the views and calls onScheduleChanged; the interval is picked in managed
 * dialog 0, removed after each pick. updateViews alone copies fields into widgets, and the
 * listeners' equality guards keep its setChecked calls from re-saving or rescheduling.
 */
package com.britenex.share.mod.backup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.britenex.share.R;

/*
 * Auto-backup schedule settings: enabled (backup_enabled), interval
 * (backup_interval, index into BackupNames.intervals) and online backup
 * (key_backup_online1: 0 none, 1 text data, 2 text data and photos).
 * Subclasses reschedule the backup in onScheduleChanged().
 */
public abstract class PrefBackupConfig extends android.support.v7.a.u {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	Toolbar toolbar;

	/**
	 * Kept as a string because backup_interval is stored with putString; read through
	 * intervalIndex.
	 */
	protected String intervalValue;
	protected String[] intervalLabels = BackupNames.intervalLabels;
	protected int onlineBackup;
	/**
	 * Loaded from key_backup_max_files (default 10) and left for subclasses; nothing here changes
	 * it.
	 */
	protected int maxBackupFiles;
	protected boolean autoBackupEnabled;

	/**
	 * From the extras mExtraEnableOnline and mExtraIncludePhoto; both stay false when the intent
	 * has no extras.
	 */
	private boolean enableOnline = false;
	private boolean includePhoto = false;

	private CheckBox enabledCheck;
	private Button intervalButton;
	private RadioGroup onlineGroup;
	private RadioButton radioNone, radioText, radioFull;

	public abstract void onScheduleChanged();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle extras;
		if ((extras = this.getIntent().getExtras()) != null) {
			enableOnline = extras.getBoolean("mExtraEnableOnline", false);
			includePhoto = extras.getBoolean("mExtraIncludePhoto", false);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Must run before updateViews, which copies these fields into the widgets.
		loadSettings();

		initViews();
		updateViews();

		enabledCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Returns when the box already matches the field, so the setChecked in updateViews
				// does not write the pref or reschedule again.
				if (isChecked == autoBackupEnabled) return;
				autoBackupEnabled = isChecked;
				prefsEditor.putBoolean("backup_enabled", autoBackupEnabled);
				prefsEditor.commit();
				updateViews();
				onScheduleChanged();
			}
		});

		intervalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(0);
			}
		});

		onlineGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to the stored level, e.g. rb_02 gives 1; any other id,
				// including -1 when none is checked, gives 0.
				int value = checkedId == R.id.rb_03 ? 2 : (checkedId == R.id.rb_02 ? 1 : 0);
				if (value == onlineBackup) return;
				onlineBackup = value;
				prefsEditor.putInt("key_backup_online1", onlineBackup);
				prefsEditor.commit();
				onScheduleChanged();
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog newDialog = null;

		switch (id) {
		case 0: // interval choice
			newDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.share_m_backup_interval)
				.setSingleChoiceItems(intervalLabels, intervalIndex(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Removing dialog 0 makes the next showDialog(0) build it anew, so its
						// checked item comes from the updated intervalValue.
						removeDialog(0);
						intervalValue = "" + which;
						prefsEditor.putString("backup_interval", intervalValue);
						prefsEditor.commit();
						updateViews();
						onScheduleChanged();
					}
				})
				.setNegativeButton(R.string.share_close, null)
				.create();
			break;
		default:
		}

		return newDialog;
	}

	private void loadSettings() {
		autoBackupEnabled = prefs.getBoolean("backup_enabled", false);
		// Defaults: auto-backup off, interval "1" (Daily in intervalLabels), no online backup.
		intervalValue = prefs.getString("backup_interval", "1");
		onlineBackup = prefs.getInt("key_backup_online1", 0);
		maxBackupFiles = prefs.getInt("key_backup_max_files", 10);
	}

	private int intervalIndex() {
		int index;
		try {
			index = Integer.parseInt(intervalValue);
		} catch (Exception e) {
			index = 1;
		}
		// A non-numeric or out-of-range stored value, e.g. "7" with four labels, falls back to 1,
		// so indexing intervalLabels never fails.
		if (index < 0 || index >= intervalLabels.length) index = 1;
		return index;
	}

	public void initViews() {
		setContentView(R.layout.shr_pref_auto_backup_conf_02);

		toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.a(toolbar);
		this.setTitle(R.string.share_m_backup_auto_title);

		enabledCheck = (CheckBox) this.findViewById(R.id.cb_01);
		intervalButton = (Button) this.findViewById(R.id.bt_01);
		onlineGroup = (RadioGroup) this.findViewById(R.id.rg_01);
		radioNone = (RadioButton) this.findViewById(R.id.rb_01);
		radioText = (RadioButton) this.findViewById(R.id.rb_02);
		radioFull = (RadioButton) this.findViewById(R.id.rb_03);
	}

	public void updateViews() {
		enabledCheck.setChecked(autoBackupEnabled);
		intervalButton.setText(intervalLabels[intervalIndex()]);
		intervalButton.setEnabled(autoBackupEnabled);

		// The group is gone without mExtraEnableOnline, and the full option is gone without
		// mExtraIncludePhoto, even when level 2 is stored and checked.
		onlineGroup.setVisibility(enableOnline ? View.VISIBLE : View.GONE);
		radioFull.setVisibility(includePhoto ? View.VISIBLE : View.GONE);
		if (onlineBackup == 2) radioFull.setChecked(true);
		else if (onlineBackup == 1) radioText.setChecked(true);
		else radioNone.setChecked(true);
		// Like the interval button, the online choices cannot be changed while auto-backup is off.
		radioNone.setEnabled(autoBackupEnabled);
		radioText.setEnabled(autoBackupEnabled);
		radioFull.setEnabled(autoBackupEnabled);
	}
}
