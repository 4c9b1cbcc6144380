/*
 * Edits the seven custom item fields. onCreate fills each checkbox and name box from the MyApp
 * arrays. The save button copies them back, with names trimmed, stores them through
 * ExtraFieldsStore and closes the screen, while cancel closes without touching the arrays.
 */
package com.mellezo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.ExtraFieldsStore;
import com.mellezo.data.MyApp;

/** The 7 custom fields of an item: used or not, and their names (MyApp.optionChecked / optionNames). */
public class PrefExtrafields extends android.support.v7.a.u {
	/**
	 * Pairs with nameIds by index: checkbox i and name box i both belong to field i, for i from 0
	 * to 6.
	 */
	static final int[] checkIds = {R.id.cb_01, R.id.cb_02, R.id.cb_03, R.id.cb_04, R.id.cb_05, R.id.cb_06, R.id.cb_07};
	static final int[] nameIds = {R.id.et_01, R.id.et_02, R.id.et_03, R.id.et_04, R.id.et_05, R.id.et_06, R.id.et_07};

	Toolbar toolbar;
	CheckBox[] fieldChecks = new CheckBox[7];
	EditText[] fieldNames = new EditText[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the loop below, which reads the views it looks up.
		initViews();

		for (int i = 0; i < 7; i++) {
			fieldChecks[i].setChecked(MyApp.optionChecked[i]);
			fieldNames[i].setText(MyApp.optionNames[i]);
		}

		findViewById(R.id.inc202_bt_01).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveFields();
				finish();
			}
		});
		findViewById(R.id.inc202_bt_02).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	public void initViews() {
		setContentView(R.layout.shr_pref_extrafields);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		h().a(false);
		setTitle(R.string.sb_extrafields_title);

		for (int i = 0; i < 7; i++) {
			fieldChecks[i] = (CheckBox) findViewById(checkIds[i]);
			fieldNames[i] = (EditText) findViewById(nameIds[i]);
		}
	}

	public void saveFields() {
		for (int i = 0; i < 7; i++) {
			// The MyApp arrays change before the database write, so they hold the new values even
			// when the save fails.
			MyApp.optionNames[i] = fieldNames[i].getText().toString().trim();
			MyApp.optionChecked[i] = fieldChecks[i].isChecked();
		}

		DBAdapter database = new DBAdapter(this);
		database.open();
		long id = new ExtraFieldsStore(database).saveCustomFields();
		database.close();

		// A returned id of 0 or less counts as a failure and only shows a toast; the click handler
		// still closes the screen afterwards.
		if (id <= 0) Toast.makeText(this, R.string.sb_save_failed, Toast.LENGTH_SHORT).show();
	}
}
