/*
 * Lets the user bulk-delete inventory data by tag, category, location, date period, or all user
 * data at once. The mode index deleteMode selects a row of deleteOptions, and it drives both the
 * layout in updateModeUi and the branch taken in buildConfirmMessage and performDelete. The
 * confirm dialogs get their message from buildConfirmMessage on every show, and that call also
 * fills the selected id lists that performDelete reads, so a confirmation has to come before any
 * delete. startDelete shows a progress dialog and starts a DeleteThread. performDelete adds the
 * counts into deletedItems and deletedLinks and then sends message 1 to uiHandler.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.a.u;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenex.share.select.ChoiceList;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;
import com.britenex.share.utils.FileUtils;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViewDelete extends u {
	/**
	 * Dialog ids for onCreateDialog and onPrepareDialog; the label dialogs 0 to 2 share the same
	 * numbering as the rest, so every value must stay distinct.
	 */
	private static final int dialog_option = 8;
	private static final int dialog_confirm = 7;
	private static final int dialog_delete = 5;
	private static final int dialog_category = 0;
	private static final int dialog_location = 1;
	private static final int dialog_tag = 2;
	/**
	 * Indexed by deleteMode: 0 tags, 1 categories, 2 locations, 3 period, 4 all. The switch cases
	 * in updateModeUi, buildConfirmMessage and performDelete follow this same order.
	 */
	private static final String[] deleteOptions = {"by tags", "by categories", "by locations", "by period", "all user data"};

	Button fromDateButton;
	Button toDateButton;
	Toolbar toolbar;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private DBAdapter database;
	private ItemRepository itemHelper;
	private LabelOperations labelHelper;
	ChoiceList tagSelector;
	ChoiceList categorySelector;
	ChoiceList locationSelector;
	/**
	 * Filled only by buildConfirmMessage from the checked selector items, so each list stays null
	 * until the confirm message for its mode has been built once.
	 */
	private List<Long> selectedTagIds;
	private List<Long> selectedCategoryIds;
	private List<Long> selectedLocationIds;
	/**
	 * Starts at 0, so the screen opens in tag mode.
	 */
	int deleteMode;
	private Button optionButton;
	Button labelButton;
	/**
	 * Period bounds in epoch milliseconds; the count query treats both as inclusive.
	 */
	long fromDate;
	long toDate;
	private LinearLayout periodLayout;
	ProgressDialog progressDialog;
	String message = "";
	/**
	 * Read only in tag mode: true deletes the items as well as the tag links, false removes the
	 * links only.
	 */
	boolean deleteWithItems;
	/**
	 * Totals written by performDelete, which resets both to zero at its start.
	 */
	int deletedItems;
	int deletedLinks;
	/**
	 * Created with the activity; performDelete sends message 1 here when a run ends.
	 */
	private final Handler uiHandler = new DeleteResultHandler(this);
	private TextView labelText;
	private LinearLayout labelLayout;
	private Button deleteButton;
	DatePickerFragment fromDatePicker;
	DatePickerFragment toDatePicker;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

		}
		// The repository and the label helper share this one adapter, which is opened below and
		// closed in onDestroy.
		database = new DBAdapter(this);
		itemHelper = new ItemRepository(this, database);
		labelHelper = new LabelOperations(this, database);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		initViews();
		// initViews must already have run, because these buttons are looked up there.
		fromDateButton.setOnClickListener(new DeleteActionClickListener(this));
		toDateButton.setOnClickListener(new DeleteRunClickListener(this));
		optionButton.setOnClickListener(new DeleteOptionsClickListener(this));
		labelButton.setOnClickListener(new DeleteSelectTypeClickListener(this));
		deleteButton.setOnClickListener(new DeleteConfirmClickListener(this));
		// The adapter is opened before the three label lists are built from it. updateModeUi must
		// come after the lists exist, because it resets their selections.
		database.open();
		tagSelector = labelHelper.createFilteredLabelList(0, -1);
		categorySelector = labelHelper.createFilteredLabelList(1, -1);
		locationSelector = labelHelper.createFilteredLabelList(2, -1);
		updateModeUi();
		initExtras();
	}

	@Override
	protected void onResume() {
		if (MyApp.debugMode) {
			Log.e("ViewDelete", "onResume");
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (MyApp.debugMode) {
			Log.e("ViewDelete", "onPause");
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (MyApp.debugMode) {
			Log.e("ViewDelete", "onDestroy");
		}
		// Closes the adapter opened in onCreate.
		database.close();
		super.onDestroy();
	}

	public void initExtras() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (MyApp.debugMode) Log.e("ViewDelete", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debugMode) Log.e("ViewDelete", "onRestoreInstanceState");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debugMode) Log.e("ViewDelete", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so no menu item is passed on to the superclass.
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (MyApp.debugMode) Log.e("ViewDelete", "onCreateDialog");
		Dialog dialog = null;
		// The framework caches each dialog built here by its id; an id not listed gets null.
		switch (id) {
			case dialog_option:
				dialog = createOptionsDialog();
				break;
			case dialog_delete:
				dialog = createDeleteConfirmDialog();
				break;
			case dialog_confirm:
				dialog = createConfirmDialog();
				break;
			case dialog_category:
				dialog = createCategoryDialog();
				break;
			case dialog_location:
				dialog = createLocationDialog();
				break;
			case dialog_tag:
				dialog = createTagDialog();
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (MyApp.debugMode) Log.e("ViewDelete", "onPrepareDialog");
		String msg;
		switch (id) {
			// Both confirm dialogs are created with a placeholder message. It is replaced here on
			// every show, so the counts and the selected id lists match the current checks.
			case dialog_delete:
			case dialog_confirm:
				msg = buildConfirmMessage();
				((AlertDialog) dialog).setMessage(msg);
				break;
		}

	}

	public AlertDialog createOptionsDialog() {
		// A tapped row is handed to DeleteTypeChoiceListener; Close only dismisses the dialog.
		AlertDialog d = new AlertDialog.Builder(this)
			.setTitle("Delete options")
			.setItems(deleteOptions, new DeleteTypeChoiceListener(this))
			.setPositiveButton(R.string.share_close, null)
			.create();
		return d;
	}

	public AlertDialog createDeleteConfirmDialog() {
		// Offers three ways out: delete the items too, delete the links only, or cancel. The real
		// message is set in onPrepareDialog.
		AlertDialog d = new AlertDialog.Builder(this)
			.setTitle(R.string.share_delete)
			.setMessage("??")
			.setPositiveButton(R.string.share_delete_all, new DeleteRemoveItemsListener(this))
			.setNeutralButton(R.string.share_delete_link, new DeleteKeepItemsListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
		return d;
	}

	public AlertDialog createConfirmDialog() {
		AlertDialog d = new AlertDialog.Builder(this)
			.setTitle(R.string.share_delete)
			.setMessage("??")
			.setPositiveButton(R.string.share_ok, new DeleteIncludeItemsListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
		return d;
	}

	public void showFromDatePicker() {
		// The picker is created once and reused, and its date is reset from fromDate each time it
		// is shown.
		if (fromDatePicker == null) {
			fromDatePicker = DatePickerFragment.newInstance(new DeleteStartDateListener(this), 1999, 2, 28, true);
			fromDatePicker.setOptions(true, false, true);
		}
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(fromDate);
		// Calendar.MONTH is zero-based and is passed on unchanged, so March arrives as 2.
		fromDatePicker.setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		fromDatePicker.show(getFragmentManager(), "mDatePickerDialogF");
	}

	public void showToDatePicker() {
		if (toDatePicker == null) {
			toDatePicker = DatePickerFragment.newInstance(new DeleteEndDateListener(this), 1999, 2, 28, true);
			toDatePicker.setOptions(true, false, true);
		}
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(toDate);
		toDatePicker.setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		// A separate fragment tag keeps the two pickers apart in the fragment manager.
		toDatePicker.show(getFragmentManager(), "mDatePickerDialogT");
	}

	public AlertDialog createCategoryDialog() {
		// buildConfirmMessage reads the selection from categorySelector.items, not from this
		// dialog.
		AlertDialog d = new AlertDialog.Builder(this)
			.setTitle(R.string.share_category)
			.setMultiChoiceItems(categorySelector.getDisplayNames(), categorySelector.getCheckedStates(), new DeleteCategoryChoiceListener(this))
			.setNegativeButton(R.string.share_close, null)
			.create();
		return d;
	}

	public AlertDialog createLocationDialog() {
		AlertDialog d = new AlertDialog.Builder(this)
			.setTitle(R.string.share_location)
			.setMultiChoiceItems(locationSelector.getDisplayNames(), locationSelector.getCheckedStates(), new DeleteLocationChoiceListener(this))
			.setNegativeButton(R.string.share_close, null)
			.create();
		return d;
	}

	public AlertDialog createTagDialog() {
		AlertDialog d = new AlertDialog.Builder(this)
			.setTitle(R.string.share_tag)
			.setMultiChoiceItems(tagSelector.getDisplayNames(), tagSelector.getCheckedStates(), new DeleteTagChoiceListener(this))
			.setNegativeButton(R.string.share_close, null)
			.create();
		return d;
	}

	public void initViews() {
		setContentView(R.layout.view_delete);
		initToolbar();
		optionButton = (Button) findViewById(R.id.bt_option);
		labelLayout = (LinearLayout) findViewById(R.id.ll_label);
		labelText = (TextView) findViewById(R.id.tv_label1);
		labelButton = (Button) findViewById(R.id.bt_label);
		periodLayout = (LinearLayout) findViewById(R.id.ll_period);
		fromDateButton = (Button) findViewById(R.id.bt_date_f);
		toDateButton = (Button) findViewById(R.id.bt_date_t);
		deleteButton = (Button) findViewById(R.id.inc202_bt_01);
		deleteButton.setText(R.string.share_delete);
	}

	public void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		android.support.v7.a.a_2 ab = h();
		ab.a(false);
		// The toolbar background is taken from ThemeColors using the app-wide theme index.
		setTitle("Delete inventory items");
		ab.a(new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]));
	}

	public void updateModeUi() {
		// The caption shows the name of the current mode from deleteOptions.
		optionButton.setText(deleteOptions[deleteMode]);
		switch (deleteMode) {
			case 0:
			case 1:
			case 2:
				labelLayout.setVisibility(View.VISIBLE);
				periodLayout.setVisibility(View.GONE);
				// deleteMode also serves as the index into LabelOperations.typeNames, and only the
				// values 0 to 2 reach this line.
				labelText.setText(LabelOperations.typeNames[deleteMode]);
				labelButton.setText("");
				// All three selectors are reset with the csv "-1" each time a label mode is
				// entered, so checks from an earlier mode do not carry over.
				categorySelector.selectFromCsv("-1");
				locationSelector.selectFromCsv("-1");
				tagSelector.selectFromCsv("-1");
				break;
			case 3: //period
				labelLayout.setVisibility(View.GONE);
				periodLayout.setVisibility(View.VISIBLE);
				// The default range is one millisecond wide: with the clock at t, fromDate is t
				// and toDate is t+1. The clock is read twice, so the gap can be slightly larger.
				fromDate = System.currentTimeMillis();
				toDate = System.currentTimeMillis() + 1L;
				// Each button shows the date in the app's date format followed by the short
				// weekday name.
				String toDateStr = DateFormatter.formatDate(MyApp.dateFormat, toDate) + " " + DateFormatter.format(this, "EE", toDate);
				toDateButton.setText(toDateStr);
				String fromDateStr = DateFormatter.formatDate(MyApp.dateFormat, toDate) + " " + DateFormatter.format(this, "EE", toDate);
				fromDateButton.setText(fromDateStr);
				break;
			case 4: //all
				labelLayout.setVisibility(View.GONE);
				periodLayout.setVisibility(View.GONE);
				break;
		}
	}

	public void startDelete() {
		// Shows an indeterminate, cancelable progress dialog, then starts DeleteThread with this
		// activity.
		progressDialog = ProgressDialog.show(ViewDelete.this, null, "Deleting inventory items...", true, true);
		new DeleteThread(this).start();
	}

	/**
	 * Synchronized on the activity, so overlapping calls run one after another and do not
	 * interleave their counter updates.
	 */
	public synchronized void performDelete() {
		// Every mode adds to these counters except period, which assigns deletedItems directly and
		// leaves deletedLinks at zero.
		deletedItems = 0;
		deletedLinks = 0;
		long id;
		switch (deleteMode) {
			case 0: //tags
				// Uses selectedTagIds from buildConfirmMessage; if that message was never built
				// for tag mode, the list is null and this loop throws.
				for (int i = 0, tSize = selectedTagIds.size(); i < tSize; i++) {
					id = selectedTagIds.get(i);
					// Both branches remove the links; only the true branch also deletes the items.
					if (deleteWithItems) {
						deletedItems += itemHelper.deleteByList(id);
						deletedLinks += labelHelper.removeLabelLinks(id);
					} else {
						deletedLinks += labelHelper.removeLabelLinks(id);
					}
				}
				break;
			case 1: //categories
				// The category and location modes ignore deleteWithItems and delete both the items
				// and the labels for each id.
				for (int i = 0, tSize = selectedCategoryIds.size(); i < tSize; i++) {
					id = selectedCategoryIds.get(i);
					deletedItems += itemHelper.deleteByCategory(id);
					deletedLinks += labelHelper.deleteCategoryLabel(id);
				}
				break;
			case 2: //locations
				for (int i = 0, tSize = selectedLocationIds.size(); i < tSize; i++) {
					id = selectedLocationIds.get(i);
					deletedItems += itemHelper.deleteByTag(id);
					deletedLinks += labelHelper.deleteCategoryLabel(id);
				}
				break;
			case 3: //period
				deletedItems = itemHelper.deleteInRange(fromDate, toDate);
				break;
			case 4: //all
				String[] tableList = DBAdapter.mainTableNames;
				// Row counts are summed before recreateTables, because the tables are empty
				// afterwards. The total covers every main table, not only items: two tables
				// holding 10 and 3 rows give 13.
				for (String table : tableList) {
					deletedItems += database.countRows(table, null);
				}
				database.recreateTables(tableList);
				// Media and cache folders are cleared after the tables, with null as the second
				// argument for each folder.
				FileUtils.deleteFiles(MyApp.photoDir, null);
				FileUtils.deleteFiles(MyApp.thumbDir, null);
				FileUtils.deleteFiles(MyApp.voiceDir, null);
				FileUtils.deleteFiles(MyApp.cacheDir, null);
				if (MyApp.debugMode) Log.e("ViewDelete", "Result: " + deletedItems);
				break;
		}
		// Message 1 tells the handler the run has finished; the counters already hold the totals
		// at this point.
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * Besides building the dialog text, this refreshes the selected id list for the current mode
	 * that performDelete later uses. It runs from onPrepareDialog.
	 */
	public String buildConfirmMessage() {
		String msg = "";
		if (deleteMode == 0) {
			selectedTagIds = new ArrayList<>();
			for (int i = 0, tSize = tagSelector.items.size(); i < tSize; i++) {
				if (tagSelector.items.get(i).checked) {
					long id = tagSelector.items.get(i).id;
					selectedTagIds.add(id);
				}
			}
			// Counts f001 rows with text03 'N' whose _id is linked in l002 to any selected tag id.
			// An item linked to two selected tags is counted once, because the match is done with
			// IN.
			String where = "text03='N' AND _id IN ( SELECT inte01 FROM l002 WHERE inte02 IN ("
				+ AppUtils.joinLongs(selectedTagIds) + ") ) ";
			int rowCount = database.countRows("f001", where);
			StringBuilder bd = new StringBuilder();
			bd.append("[Delete all] removes the Tags and its items. To remove only the assigned tag from items, use [Delete link].");
			bd.append("\n\n");
			bd.append("Selected tags: " + selectedTagIds.size());
			// A newline goes before the first name and a comma before each later one, so two tags
			// print as "Selected tags: 2", then "A, B" on the next line.
			for (int i = 0, tSize = selectedTagIds.size(); i < tSize; i++) {
				if (i > 0) bd.append(", ");
				else bd.append("\n");
				bd.append(tagSelector.getLabel(selectedTagIds.get(i)));
			}
			bd.append("\n\n");
			bd.append("Selected inventory items: " + rowCount);
			bd.append("\n\n");
			bd.append("If not sure, please backup your data before proceeding.");
			msg = bd.toString();
		} else if (deleteMode == 1) {
			selectedCategoryIds = new ArrayList<>();
			for (int i = 0, tSize = categorySelector.items.size(); i < tSize; i++) {
				if (categorySelector.items.get(i).checked) {
					long id = categorySelector.items.get(i).id;
					// Each checked category expands into its subtree through collectDescendants.
					// The contains check keeps every id once, so checking a parent and its child
					// still lists the child only once.
					List<Long> list = labelHelper.collectDescendants(1, id, true);
					for (int i2 = 0, tSize2 = list.size(); i2 < tSize2; i2++) {
						long id2 = list.get(i2);
						if (!selectedCategoryIds.contains(id2))
							selectedCategoryIds.add(id2);
					}
				}
			}
			// Items are matched on column inte04 against the expanded category list.
			String where = "text03='N' AND inte04 IN (" + AppUtils.joinLongs(selectedCategoryIds) + ") ";
			int rowCount = database.countRows("f001", where);
			StringBuilder bd = new StringBuilder();
			bd.append("All the inventory items in selected catogory and its sub-categories will be deleted.");
			bd.append("\n\n");
			bd.append("Selected Categories: " + selectedCategoryIds.size());
			for (int i = 0, tSize = selectedCategoryIds.size(); i < tSize; i++) {
				if (i > 0) bd.append(", ");
				else bd.append("\n");
				bd.append(labelHelper.getLabelName(selectedCategoryIds.get(i)));
			}
			bd.append("\n\n");
			bd.append("Selected inventory items: " + rowCount);
			bd.append("\n\n");
			bd.append("If not sure, please backup your data before proceeding.");
			msg = bd.toString();
		} else if (deleteMode == 2) {
			selectedLocationIds = new ArrayList<>();
			for (int i = 0, tSize = locationSelector.items.size(); i < tSize; i++) {
				if (locationSelector.items.get(i).checked) {
					long id = locationSelector.items.get(i).id;
					// Locations append the returned ids with no duplicate check, so an id reached
					// from two checked entries appears twice in the list and in the shown count.
					List<Long> list = labelHelper.collectDescendants(2, id, true);
					selectedLocationIds.addAll(list);
				}
			}
			String where = "text03='N' AND inte06 IN (" + AppUtils.joinLongs(selectedLocationIds) + ") ";
			int rowCount = database.countRows("f001", where);
			StringBuilder bd = new StringBuilder();
			bd.append("All the inventory items in selected location and its sub-locations will be deleted.");
			bd.append("\n\n");
			bd.append("Selected locations: " + selectedLocationIds.size());
			for (int i = 0, tSize = selectedLocationIds.size(); i < tSize; i++) {
				if (i > 0) bd.append(", ");
				else bd.append("\n");
				bd.append(labelHelper.getLabelName(selectedLocationIds.get(i)));
			}
			bd.append("\n\n");
			bd.append("Selected inventory items: " + rowCount);
			bd.append("\n\n");
			bd.append("If not sure, please backup your data before proceeding.");
			msg = bd.toString();
		} else if (deleteMode == 3) {
			// Both bounds are inclusive, so with the default range an item stamped exactly t or
			// t+1 is counted.
			String where = "text03='N' AND inte01>=" + fromDate + " AND inte01<=" + toDate;
			int rowCount = database.countRows("f001", where);
			msg = "Selected inventory items: " + rowCount;
			msg += "\n\n";
			msg += "All the inventory items in selected period will be deleted. Do you really want to continue?\n\nIf not sure, please backup your data before proceeding.";
		} else if (deleteMode == 4) {
			// No row count is queried for this mode.
			msg = "All user data (inventory items, category, location, tag) will be deleted. Do you really want to continue?\n\nIf not sure, please backup your data before proceeding.";
		}
		return msg;
	}

	public void setTimeButtonText(long when, Button button) {
		// A zero or negative time gives an empty caption instead of a formatted date.
		String dateTimeText = when > 0 ? DateFormatter.formatDateTime(this, when, MyApp.dateFormat, MyApp.timeFormat, "E", "h:mm", true, true, false) : "";
		button.setText(dateTimeText);
	}

}
