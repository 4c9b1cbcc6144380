/*
 * Builds the tag, category and location choice lists from the database once, then shows the saved
 * filter in the radio group and three label texts. The buttons open multi-choice dialogs 0, 1 and
 * 2, whose listeners live in other classes. Save commits the mode and the three id lists and then
 * closes the screen. Cancel and the home button close it without writing anything.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.LabelOperations;
import com.britenex.share.select.ChoiceList;

/**
 * Filter of the home screen item list: key_main_filter_mode 0 = all items, 1 = items in stock,
 * 2 = items with the chosen tags / categories / locations (key_main_filter_tag, _cat, _loc: ids joined with ",").
 */
public class PrefFilter extends android.support.v7.a.u {
	Toolbar toolbar;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	DBAdapter database;
	ChoiceList tagSelector;
	ChoiceList categorySelector;
	ChoiceList locationSelector;

	private RadioGroup modeGroup;
	View extraOptions;
	TextView tagText;
	TextView categoryText;
	TextView locationText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A single editor is kept for the screen's lifetime; saveFilter puts all four keys and
		// commits them together.
		prefsEditor = prefs.edit();

		database = new DBAdapter(this);
		database.open();
		LabelOperations labelStore = new LabelOperations(this, database);
		// The lists built with 0, 1 and 2 feed the tag, category and location dialogs and texts
		// respectively.
		tagSelector = labelStore.createFilteredLabelList(0, -1);
		categorySelector = labelStore.createFilteredLabelList(1, -1);
		locationSelector = labelStore.createFilteredLabelList(2, -1);
		// Closed as soon as the three lists are built; nothing later in this class uses the
		// database.
		database.close();

		initViews();
		// Needs both the views found by initViews and the selectors built above, so it runs after
		// both.
		loadFilter();

		// Attached after loadFilter, so checking the initial radio button there does not pass
		// through FilterRadioListener.
		modeGroup.setOnCheckedChangeListener(new FilterRadioListener(this));
		((Button) findViewById(R.id.bt_01)).setOnClickListener(new FilterTagClickListener(this));
		((Button) findViewById(R.id.bt_02)).setOnClickListener(new FilterCategoryClickListener(this));
		((Button) findViewById(R.id.bt_03)).setOnClickListener(new FilterLocationClickListener(this));
		findViewById(R.id.inc202_bt_01).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveFilter();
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
		setContentView(R.layout.shr_pref_filter);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		h().a(false);
		setTitle(R.string.sb_filter_title);

		modeGroup = (RadioGroup) findViewById(R.id.rg_01);
		extraOptions = findViewById(R.id.ll_extra);
		tagText = (TextView) findViewById(R.id.tv_01);
		categoryText = (TextView) findViewById(R.id.tv_02);
		locationText = (TextView) findViewById(R.id.tv_03);
	}

	public void loadFilter() {
		int mode = prefs.getInt("key_main_filter_mode", 0);
		// When nothing has been saved yet, each missing key reads as an empty string.
		tagSelector.selectFromCsv(prefs.getString("key_main_filter_tag", ""));
		categorySelector.selectFromCsv(prefs.getString("key_main_filter_cat", ""));
		locationSelector.selectFromCsv(prefs.getString("key_main_filter_loc", ""));

		// Any mode other than 1 or 2 checks the first button; for example, a stored 5 shows as
		// "all items".
		modeGroup.check(mode == 2 ? R.id.rb_03 : (mode == 1 ? R.id.rb_02 : R.id.rb_01));
		// The tag, category and location rows only apply to mode 2, so they are hidden for any
		// other mode.
		extraOptions.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
		tagText.setText(tagSelector.getSelectedLabels());
		categoryText.setText(categorySelector.getSelectedLabels());
		locationText.setText(locationSelector.getSelectedLabels());
	}

	public void saveFilter() {
		int checkedId = modeGroup.getCheckedRadioButtonId();
		// Reverses the mapping in loadFilter; with no button checked, the id is -1 and the mode is
		// saved as 0.
		int mode = checkedId == R.id.rb_03 ? 2 : (checkedId == R.id.rb_02 ? 1 : 0);
		prefsEditor.putInt("key_main_filter_mode", mode);
		// The id lists are saved even when the mode is not 2, so switching back to mode 2 later
		// restores the same choices.
		prefsEditor.putString("key_main_filter_tag", tagSelector.getSelectedIdsText());
		prefsEditor.putString("key_main_filter_cat", categorySelector.getSelectedIdsText());
		prefsEditor.putString("key_main_filter_loc", locationSelector.getSelectedIdsText());
		// commit writes synchronously, so the values are stored before finish runs in the click
		// handler.
		prefsEditor.commit();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each dialog starts from its selector's current names and checked states when it is
		// built.
		switch (id) {
		case 0:
			return new AlertDialog.Builder(this)
				.setTitle(R.string.sb_filter_tags)
				.setMultiChoiceItems(tagSelector.getDisplayNames(), tagSelector.getCheckedStates(),
						new FilterTagChoiceListener(this))
				.setPositiveButton(R.string.share_ok, null)
				.create();
		case 1:
			return new AlertDialog.Builder(this)
				.setTitle(R.string.sb_filter_categories)
				.setMultiChoiceItems(categorySelector.getDisplayNames(), categorySelector.getCheckedStates(),
						new FilterCategoryChoiceListener(this))
				.setPositiveButton(R.string.share_ok, null)
				.create();
		case 2:
			return new AlertDialog.Builder(this)
				.setTitle(R.string.sb_filter_locations)
				.setMultiChoiceItems(locationSelector.getDisplayNames(), locationSelector.getCheckedStates(),
						new FilterLocationChoiceListener(this))
				.setPositiveButton(R.string.share_ok, null)
				.create();
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
