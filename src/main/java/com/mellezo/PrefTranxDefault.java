/*
 * Edits the default quantity and note used for a new check in or out entry. The minus and plus
 * buttons step the quantity, which never goes below 1. Save writes both values and cancel leaves
 * them unchanged, with the listener classes calling adjustCount and saveDefaults.
 */
package com.mellezo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

/** Defaults of a new check in / out entry (EditTranx): key_tranx_default_qty, key_tranx_default_note. */
public class PrefTranxDefault extends android.support.v7.a.u {
	Toolbar toolbar;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	EditText qtyEdit;
	EditText noteEdit;
	/**
	 * The last valid quantity, which readQty keeps when the field does not parse.
	 */
	int defaultQty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		initViews();

		defaultQty = prefs.getInt("key_tranx_default_qty", 1);
		qtyEdit.setText("" + defaultQty);
		noteEdit.setText(prefs.getString("key_tranx_default_note", ""));

		findViewById(R.id.iv_01).setOnClickListener(new TranxDefaultDecrementListener(this));
		findViewById(R.id.iv_02).setOnClickListener(new TranxDefaultIncrementListener(this));
		findViewById(R.id.inc202_bt_01).setOnClickListener(new TranxDefaultSaveListener(this));
		findViewById(R.id.inc202_bt_02).setOnClickListener(new TranxDefaultCancelListener(this));
	}

	public void initViews() {
		setContentView(R.layout.shr_pref_tranx_default);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		h().a(false);
		setTitle(R.string.sb_tranx_default_title);

		qtyEdit = (EditText) findViewById(R.id.et_01);
		noteEdit = (EditText) findViewById(R.id.et_02);
	}

	/** Quantity entered, or the last valid one */
	private int readQty() {
		try {
			// Text such as "abc" or an empty field keeps the previous defaultQty; "0" or "-3" is
			// raised to 1 below.
			defaultQty = Integer.parseInt(qtyEdit.getText().toString().trim());
		} catch (Exception e) {
		}
		if (defaultQty < 1) defaultQty = 1;
		return defaultQty;
	}

	public void adjustCount(int step) {
		// For example, field "1" with step -1 gives 0, which is raised to 1; field "x" with last
		// value 4 and step 1 gives 5.
		defaultQty = readQty() + step;
		if (defaultQty < 1) defaultQty = 1;
		qtyEdit.setText("" + defaultQty);
	}

	public void saveDefaults() {
		// Uses readQty rather than defaultQty, so typed text is saved even if no button was
		// tapped.
		prefsEditor.putInt("key_tranx_default_qty", readQty());
		prefsEditor.putString("key_tranx_default_note", noteEdit.getText().toString());
		prefsEditor.commit();
	}
}
