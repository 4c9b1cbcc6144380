/*
 * Edits one inventory entry. onCreate reads ids from the launching intent, either loads the entry
 * or seeds a new one, fills the form, and builds the tag, category and location selectors.
 * onResume opens the template cursor, and onPause closes it. Dialogs are built by numeric id in
 * onCreateDialog. loadTemplate copies a chosen template's non-empty values into the entry and the
 * form. saveItem reads the form back, inserts or updates the entry, and rewrites its tag links,
 * using the database adapter that is opened in onCreate and closed in onDestroy.
 */
package com.mellezo;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.mellezo.adapter.TitleListAdapter;
import com.britenex.share.select.ChoiceList;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;
import com.mellezo.data.TrnxOper;

import java.util.Calendar;
import java.util.List;

public class EditEntry extends android.support.v7.a.u {

	/**
	 * Each row holds the container, label and edit-field view ids of one custom field slot. Row i
	 * lines up with MyApp.optionChecked[i], MyApp.optionNames[i] and customFieldEdits[i], so the
	 * seven rows must match the loops that run i from 0 to 6.
	 */
	private static final int[][] customFieldIds = {
	{ R.id.ll_cf_00, R.id.tv_cf_00, R.id.et_cf_00 },
			{ R.id.ll_cf_01, R.id.tv_cf_01, R.id.et_cf_01 },
			{ R.id.ll_cf_02, R.id.tv_cf_02, R.id.et_cf_02 },
			{ R.id.ll_cf_03, R.id.tv_cf_03, R.id.et_cf_03 },
			{ R.id.ll_cf_04, R.id.tv_cf_04, R.id.et_cf_04 },
			{ R.id.ll_cf_05, R.id.tv_cf_05, R.id.et_cf_05 },
			{ R.id.ll_cf_06, R.id.tv_cf_06, R.id.et_cf_06 },
	};

	ChoiceList tagSelector;
	ChoiceList categorySelector;
	ChoiceList locationSelector;

	/**
	 * Queried in each onResume and closed in onPause. The template list dialog shows its rows, and
	 * loadTemplate moves it by the clicked list position.
	 */
	Cursor templateCursor;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private int defaultGroupId;
	String markerLinkToLabel;
	private boolean autoQtyUpdate;

	/**
	 * createNewNameDialog compares this against the category and location dialog ids to pick its
	 * title; any other value gives the tag title.
	 */
	int newItemKind;

	EditText dialogEditText;

	private EditText titleEdit;
	private EditText noteEdit;

	Button categoryButton;
	Button locationButton;
	Button tagButton;
	ImageView starImage;

	private Button dateButton;
	private Button timeButton;

	private EditText price1Edit;
	private EditText price2Edit;
	private EditText quantityEdit;
	private TextView quantityLabel;
	private EditText minQuantityEdit;

	private EditText titleEdit1;
	private EditText descriptionEdit;
	private EditText customCodeEdit;
	private EditText asinEdit;
	private EditText upcEdit;
	private EditText isbnEdit;
	private EditText eanEdit;
	private EditText modelEdit;
	private EditText serialEdit;

	DatePickerFragment datePickerDialog;
	TimePickerDialog timePickerDialog;

	/**
	 * Taken from the intent. onCreate treats exactly -1 as a new entry, while saveItem inserts for
	 * any negative value and updates otherwise. Without extras it stays 0, so onCreate takes the
	 * load branch.
	 */
	private long itemId;
	private int quickCreateMode;
	private long categoryId;
	private long tagId;
	private long locationId;
	private int markerId;
	private String cuscodeExtra;

	private DBAdapter dbHelper;

	LabelOperations selectorFactory;
	private ItemRepository itemRepository;
	EntryData item;
	MarkerSelection iconMarkers;

	/**
	 * initViews fills all seven slots, hidden ones included, so onCreate, loadTemplate and
	 * saveItem index every slot directly.
	 */
	private EditText[] customFieldEdits = new EditText[7];

	/**
	 * removeDialog drops each managed dialog, so the next showDialog for that id runs
	 * onCreateDialog again and builds it from current selector state. The literal ids match the
	 * DIALOG_ constants declared below. The fragment pickers exist only after their first show,
	 * hence the null checks.
	 */
	public void dismissDialogs() {
		removeDialog(6);
		removeDialog(20);
		removeDialog(21);
		removeDialog(22);
		removeDialog(23);

		removeDialog(10);
		removeDialog(11);

		if (datePickerDialog != null) {
			datePickerDialog.dismiss();
		}
		if (timePickerDialog != null) {
			timePickerDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras gives null when the intent carries no extras; the id fields then keep their
		// default of 0.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			itemId = b.getLong("mExtraId");
			quickCreateMode = b.getInt("mQuickCreate");

			tagId = b.getLong("mExtraTagId");
			categoryId = b.getLong("mExtraCatId");
			locationId = b.getLong("mExtraLocId");
			markerId = b.getInt("mExtraMarker");
		}
		if (MyApp.debugMode) {
			Log.e("EditEntry", "Ids:" + tagId + "," + categoryId + "," + locationId + "," + markerId);
		}
		dbHelper = new DBAdapter(this);
		itemRepository = new ItemRepository(this, dbHelper);
		item = new EntryData();
		selectorFactory = new LabelOperations(this, dbHelper);
		iconMarkers = new MarkerSelection(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// These values apply when a preference was never written; for example, an unset
		// default_groupid yields 45.
		defaultGroupId = prefs.getInt("default_groupid", 45);
		markerLinkToLabel = prefs.getString("marker_link_to_label", "0");
		autoQtyUpdate = prefs.getBoolean("key_auto_qty_update", true);
		// Must run before any view field is touched below, because it sets the content view and
		// binds every widget.
		initViews();
		dbHelper.open();

		// A new entry is seeded from the intent ids. A negative markerId falls back to
		// defaultGroupId; for example, a markerId of -1 with the preference unset gives iconIndex
		// 45. A tag id is added only when it is zero or more.
		if (itemId == -1) {
			item.groupId = categoryId;
			item.parentId = locationId;
			item.iconIndex = (markerId >= 0) ? markerId : defaultGroupId;

			if (tagId >= 0) {
				item.ids.add(tagId);
			}
			if (cuscodeExtra != null && cuscodeExtra.length() > 0) {
				item.customCode = cuscodeExtra;
			}
		} else {
			// A rowId of zero or less means the load found nothing. finish() only asks the
			// activity to close, so the remaining lines of onCreate still run on the returned
			// entry.
			item = itemRepository.loadEntry(itemId);
			if (item.rowId <= 0) {
				Toast.makeText(this, "Cannot find requested Item", Toast.LENGTH_LONG).show();
				finish();
			} else {
				item.ids = itemRepository.getCategoryIds(itemId);
			}
		}
		titleEdit.setText(item.title);
		noteEdit.setText(item.note);

		// Zero values are shown as empty fields. For example, a price1 of 12.5 shows as "12.5" and
		// 0.0 shows as "". saveItem later parses the text back through the AppUtils OrZero
		// helpers.
		String a1 = (item.price1 == 0.0) ? "" : "" + item.price1;
		String a2 = (item.price2 == 0.0) ? "" : "" + item.price2;
		String a3 = (item.quantity == 0) ? "" : "" + item.quantity;
		String a4 = (item.minQuantity == 0.0) ? "" : "" + item.minQuantity;

		price1Edit.setText(a1);
		price2Edit.setText(a2);
		quantityEdit.setText(a3);
		minQuantityEdit.setText(a4);

		titleEdit1.setText(item.productTitle);
		descriptionEdit.setText(item.productDesc);
		customCodeEdit.setText(item.customCode);
		asinEdit.setText(item.asin);
		upcEdit.setText(item.upc);
		isbnEdit.setText(item.isbn);
		eanEdit.setText(item.ean);
		modelEdit.setText(item.model);
		serialEdit.setText(item.serial);

		for (int i = 0; i < 7; i++) {
			customFieldEdits[i].setText(item.customFields[i]);
		}
		// The arguments 0, 1 and 2 pick the tag, category and location lists. These selectors must
		// exist before any of their dialogs is created, since the dialogs read names and checked
		// states from them.
		tagSelector = selectorFactory.createLabelList(0);
		categorySelector = selectorFactory.createLabelList(1);
		locationSelector = selectorFactory.createLabelList(2);

		// Tags allow several choices through selectIds, while category and location hold one id
		// each. Each button shows the labels its selector reports as selected.
		tagSelector.selectIds(item.ids);
		categorySelector.selectId(item.groupId);
		locationSelector.selectId(item.parentId);
		tagButton.setText(tagSelector.getSelectedLabels());
		categoryButton.setText(categorySelector.getSelectedLabels());
		locationButton.setText(locationSelector.getSelectedLabels());

		// quantity is not editable by hand while it is updated from transactions
		TrnxOper trnx = new TrnxOper(this, dbHelper);
		// When autoQtyUpdate is false, the && skips the transaction query, and quantity stays
		// editable.
		boolean qtyLocked = autoQtyUpdate && trnx.hasTrnx(itemId);
		if (qtyLocked) {
			quantityEdit.setEnabled(false);
			quantityLabel.setVisibility(View.VISIBLE);
		} else {
			quantityEdit.setEnabled(true);
			quantityLabel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		if (MyApp.debugMode) {
			Log.e("EditEntry", "onResume");
		}
		refreshData();
		// Queried again on every resume because onPause closes the previous cursor. It must be
		// ready before the quick-create check below reads its count.
		templateCursor = itemRepository.queryMarkers();
		if (MyApp.upgraded) {
			starImage.setVisibility(View.VISIBLE);
			// item.iconIndex indexes markerIcons directly, so it must lie within that array.
			starImage.setImageResource(MarkerSelection.markerIcons[item.iconIndex]);
		} else {
			starImage.setVisibility(View.GONE);
		}

		updateDateTimeLabels();

		// quick create from a template: pick one right away
		if (quickCreateMode == 13) {
			// An empty cursor shows the explanation dialog instead of an empty list.
			if (templateCursor.getCount() == 0) {
				showDialog(DIALOG_TEMPLATE_MISSING_ID);
			} else {
				showDialog(DIALOG_CHOOSE_TEMPLATE_ID);
			}
		}
		// Moves focus to the top view rather than leaving it on a form field.
		findViewById(R.id.tv_top).requestFocus();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (MyApp.debugMode) {
			Log.e("EditEntry", "onPause");
		}
		// Pairs with the query in onResume, so each resume/pause cycle holds one open cursor.
		if (templateCursor != null) {
			templateCursor.close();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (MyApp.debugMode) {
			Log.e("EditEntry", "onDestroy");
		}
		// Closes the adapter opened in onCreate; no repository call may follow this.
		dbHelper.close();
		super.onDestroy();
	}

	public void refreshData() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (MyApp.debugMode) {
			Log.e("EditEntry", "onSaveInstanceState");
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debugMode) {
			Log.e("EditEntry", "onRestoreInstanceState");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debugMode) {
			Log.e("EditEntry", "onConfigurationChanged");
		}
		// Handling the change here keeps the activity alive. Open managed dialogs are removed so
		// that later showDialog calls rebuild them, and the picker fragments are dismissed.
		updateDateTimeLabels();
		dismissDialogs();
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
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * These ids are passed to showDialog and onCreateDialog, and their values must equal the
	 * literals used in dismissDialogs.
	 */
	private static final int DIALOG_LABELS_ID = 6;
	private static final int DIALOG_TAG_ID = 20;
	private static final int DIALOG_CATEGORY_ID = 21;
	private static final int DIALOG_LOCATION_ID = 22;
	private static final int DIALOG_NEW_NAME_ID = 23;

	private static final int DIALOG_CHOOSE_TEMPLATE_ID = 10;
	private static final int DIALOG_TEMPLATE_MISSING_ID = 11;

	/**
	 * Runs once per id until removeDialog; later showDialog calls reuse the built dialog. An
	 * unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (MyApp.debugMode) {
			Log.e("EditEntry", "onCreateDialog");
		}
		switch (id) {
		case DIALOG_LABELS_ID:
			return createIconDialog();
		case DIALOG_TAG_ID:
			return createTagDialog();
		case DIALOG_CATEGORY_ID:
			return createCategoryDialog();
		case DIALOG_LOCATION_ID:
			return createLocationDialog();
		case DIALOG_NEW_NAME_ID:
			return createNewNameDialog();
		case DIALOG_CHOOSE_TEMPLATE_ID:
			return createTemplateDialog();
		case DIALOG_TEMPLATE_MISSING_ID:
			return createTemplateMissingDialog();
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (MyApp.debugMode) {
			Log.e("EditEntry", "onPrepareDialog");
		}
		// A managed dialog keeps the adapter it was built with. Rebinding here on every show
		// points the list at the cursor queried in the latest onResume rather than one onPause has
		// closed.
		if (id == DIALOG_CHOOSE_TEMPLATE_ID) {
			ListView lv = (ListView) dialog.findViewById(R.id.lv_01);
			if (lv != null) {
				lv.setAdapter(new TitleListAdapter(this, R.layout.shri_pref_template_detail, templateCursor));
			}
		}
	}

	/**
	 * Created on first use and reused afterwards. Before each show, the date is set from
	 * item.createdMillis in the default time zone, passing Calendar.MONTH as returned
	 * (zero-based).
	 */
	public void showDatePicker() {
		if (datePickerDialog == null) {
			datePickerDialog = DatePickerFragment.newInstance(new EditEntryDateListener(this), 1999, 2, 28, true);
			datePickerDialog.setOptions(true, false, true);
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(item.createdMillis);
		datePickerDialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show(getFragmentManager(), "mDatePickerDialog");
	}

	/**
	 * Created once, with its fourth argument true when MyApp.timeFormat is 1. Each show sets
	 * hour-of-day and minute from item.createdMillis.
	 */
	public void showTimePicker() {
		if (timePickerDialog == null) {
			timePickerDialog = TimePickerDialog.newInstance(new EditTimePickListener(this), 11, 59,
					MyApp.timeFormat == 1, true);
			timePickerDialog.setOptions(true, false, true);
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(item.createdMillis);
		timePickerDialog.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		timePickerDialog.show(getFragmentManager(), "mTimePickerDialog");
	}

	/**
	 * Each build inflates a new field and stores it in dialogEditText, replacing any earlier
	 * reference, so readers of that field see the current dialog's text.
	 */
	public AlertDialog createNewNameDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.diag_et1, null);
		dialogEditText = (EditText) v.findViewById(R.id.et_01);
		String title = "New tag";
		if (newItemKind == DIALOG_CATEGORY_ID) {
			title = "New category";
		} else if (newItemKind == DIALOG_LOCATION_ID) {
			title = "New location";
		}
		return new AlertDialog.Builder(this).setTitle(title).setView(v)
				.setPositiveButton(R.string.share_save, new ShareCreateListener(this))
				.setNegativeButton(R.string.share_cancel, null).create();
	}

	/**
	 * The checked states come from tagSelector when the dialog is built. Because the dialog is
	 * reused until removed, later changes to the selector outside the dialog are not reflected
	 * until it is rebuilt.
	 */
	public AlertDialog createTagDialog() {
		return new AlertDialog.Builder(this).setTitle(R.string.share_tag)
				.setMultiChoiceItems(tagSelector.getDisplayNames(), tagSelector.getCheckedStates(),
						new SelectionChangeListener(this))
				.setNeutralButton(R.string.share_add, new NewTagDialogListener(this))
				.setNegativeButton(R.string.share_close, null).create();
	}

	/**
	 * selectedIndex decides the preselected row at build time; the reuse rule in onCreateDialog
	 * applies here as well.
	 */
	public AlertDialog createCategoryDialog() {
		return new AlertDialog.Builder(this).setTitle(R.string.share_category)
				.setSingleChoiceItems(categorySelector.getDisplayNames(), categorySelector.selectedIndex,
						new TagPickListener(this))
				.setNeutralButton(R.string.share_add, new CreateTagOptionListener(this))
				.setNegativeButton(R.string.share_close, null).create();
	}

	public AlertDialog createLocationDialog() {
		return new AlertDialog.Builder(this).setTitle(R.string.share_location)
				.setSingleChoiceItems(locationSelector.getDisplayNames(), locationSelector.selectedIndex,
						new LocationPickListener(this))
				.setNeutralButton(R.string.share_add, new CreateLocationOptionListener(this))
				.setNegativeButton(R.string.share_close, null).create();
	}

	/**
	 * The positive button opens the template settings through EditEntryOpenPrefsListener; close
	 * just dismisses.
	 */
	public AlertDialog createTemplateMissingDialog() {
		String message = "No template found. Please create one and try again";
		message += "\n\n";
		message += "Template is a pre-defined entry that can be reused as the basis for new inventory item. ";
		message += "In template, you can pre-set category, prices, quanity, note and other information.";
		message += "\n\n";
		message += "For more detail, please check \"Template\" option in \"Settings\" screen.";
		return new AlertDialog.Builder(this).setTitle("Create inventory with Template").setMessage(message)
				.setPositiveButton(R.string.share_template, new EditEntryOpenPrefsListener(this))
				.setNegativeButton(R.string.share_close, null).create();
	}

	/**
	 * The list is bound to the current templateCursor, and onPrepareDialog rebinds it on each
	 * later show. Row clicks go to EditEntryItemClickListener with the row position.
	 */
	public Dialog createTemplateDialog() {
		TitleListAdapter adapter = new TitleListAdapter(this, R.layout.shri_pref_template_detail, templateCursor);

		LayoutInflater inflater = LayoutInflater.from(this);

		View dialogView = inflater.inflate(R.layout.diag_lv, null);
		ListView lv = (ListView) dialogView.findViewById(R.id.lv_01);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new EditEntryItemClickListener(this));

		return new AlertDialog.Builder(this).setTitle(R.string.share_template).setView(dialogView)
				.setNegativeButton(R.string.share_close, new EditEntryDismissListener(this)).create();
	}

	/**
	 * Passes the marker icons, their names, the currently selected marker ids and the entry's icon
	 * index, with EditEntryIconListener receiving the choice.
	 */
	public AlertDialog createIconDialog() {
		int[] iconValues = MarkerSelection.markerIcons;
		String[] iconTitles = MarkerSelection.markerNames;
		List<Integer> initial = iconMarkers.selectedIds;
		int iconIndex = item.iconIndex;
		return new IconDialog(this, "Icon markers", iconValues, iconTitles, initial, iconIndex,
				new EditEntryIconListener(this));
	}

	/**
	 * The three bottom buttons are labelled save, template and cancel, and get the matching
	 * listeners below. Each other button and the star image gets its own click listener.
	 */
	public void initViews() {
		setContentView(R.layout.edit_note1);
		titleEdit = (EditText) findViewById(R.id.et_title);
		noteEdit = (EditText) findViewById(R.id.et_note);

		categoryButton = (Button) findViewById(R.id.bt_cat);
		locationButton = (Button) findViewById(R.id.bt_loc);
		tagButton = (Button) findViewById(R.id.bt_tag);
		starImage = (ImageView) findViewById(R.id.iv_star);
		dateButton = (Button) findViewById(R.id.bt_date);
		timeButton = (Button) findViewById(R.id.bt_time);

		price1Edit = (EditText) findViewById(R.id.et_price1);
		price2Edit = (EditText) findViewById(R.id.et_price2);
		quantityEdit = (EditText) findViewById(R.id.et_qty1);
		quantityLabel = (TextView) findViewById(R.id.tv_qty);
		minQuantityEdit = (EditText) findViewById(R.id.et_qtymin);
		titleEdit1 = (EditText) findViewById(R.id.et_title1);
		descriptionEdit = (EditText) findViewById(R.id.et_desc);
		customCodeEdit = (EditText) findViewById(R.id.et_cuscode);
		asinEdit = (EditText) findViewById(R.id.et_asin);
		upcEdit = (EditText) findViewById(R.id.et_upc);
		isbnEdit = (EditText) findViewById(R.id.et_isbn);
		eanEdit = (EditText) findViewById(R.id.et_ean);
		modelEdit = (EditText) findViewById(R.id.et_model);
		serialEdit = (EditText) findViewById(R.id.et_serial);

		Button bt1, bt2, bt3;
		bt1 = (Button) findViewById(R.id.inc202_bt_01);
		bt2 = (Button) findViewById(R.id.inc202_bt_02);
		bt3 = (Button) findViewById(R.id.inc202_bt_03);
		bt1.setText(R.string.share_save);
		bt2.setText("Tmplt.");
		bt3.setText(R.string.share_cancel);

		dateButton.setOnClickListener(new EditEntryButtonListener(this));

		timeButton.setOnClickListener(new EditEntryClickListener(this));

		tagButton.setOnClickListener(new EditEntryDialogClick(this));

		categoryButton.setOnClickListener(new RefreshDialogClickListener(this));

		locationButton.setOnClickListener(new LocationButtonClickListener(this));

		starImage.setOnClickListener(new EditEntryIconClickListener(this));

		bt1.setOnClickListener(new SaveAndFinishClickListener(this));
		bt2.setOnClickListener(new EditEntryChooseListener(this));
		bt3.setOnClickListener(new EditEntryFinishListener(this));

		for (int i = 0; i < 7; i++) {
			LinearLayout ll;
			ll = (LinearLayout) findViewById(customFieldIds[i][0]);
			// Only enabled slots are shown and labelled with the configured name. The edit field
			// is still bound for hidden slots, so saveItem writes their text too.
			if (MyApp.optionChecked[i]) {
				ll.setVisibility(View.VISIBLE);
				TextView tv = (TextView) ll.findViewById(customFieldIds[i][1]);
				tv.setText(MyApp.optionNames[i]);
			} else {
				ll.setVisibility(View.GONE);
			}
			customFieldEdits[i] = (EditText) ll.findViewById(customFieldIds[i][2]);
		}
	}

	/**
	 * The date button shows the formatted date, a comma, then the full weekday name from the
	 * "EEEE" pattern. The time button uses MyApp.timeFormat with the "h:mm" pattern.
	 */
	public void updateDateTimeLabels() {
		String b1, b2;
		b1 = DateFormatter.formatDate(MyApp.dateFormat, item.createdMillis);
		b1 += ", " + DateFormatter.format(this, "EEEE", item.createdMillis);
		b2 = DateFormatter.formatTime(MyApp.timeFormat, item.createdMillis, "h:mm");
		dateButton.setText(b1);
		timeButton.setText(b2);
	}

	/**
	 * position is the clicked row and maps one-to-one to cursor rows. A template value replaces
	 * the form's value only when it is set. Strings must be non-empty, ids and icon index zero or
	 * more, prices greater than zero, and quantities non-zero. For example, a template price1 of 0
	 * leaves the current price1 untouched, while a quantity of -2 is copied. The custom code is
	 * not taken from the template.
	 */
	public void loadTemplate(int position) {
		templateCursor.moveToPosition(position);
		EntryData t = new EntryData();
		t.load(templateCursor);

		// Tags are looked up by the template's own row id; an empty or null result keeps the
		// entry's current tags.
		List<Long> tags = itemRepository.getCategoryIds(t.rowId);
		if (MyApp.debugMode) {
			Log.e("EditEntry", "Icon" + t.iconIndex);
		}
		if (t.iconIndex >= 0) {
			item.iconIndex = t.iconIndex;
			if (MyApp.upgraded) {
				starImage.setVisibility(View.VISIBLE);
				starImage.setImageResource(MarkerSelection.markerIcons[item.iconIndex]);
			} else {
				starImage.setVisibility(View.GONE);
			}
		}
		if (t.title != null && t.title.length() > 0) {
			item.title = t.title;
			titleEdit.setText(item.title);
		}
		if (t.note != null && t.note.length() > 0) {
			item.note = t.note;
			noteEdit.setText(item.note);
		}
		if (tags != null && tags.size() > 0) {
			item.ids = tags;
			tagSelector.selectIds(item.ids);
			tagButton.setText(tagSelector.getSelectedLabels());
		}
		if (t.groupId >= 0) {
			item.groupId = t.groupId;
			categorySelector.selectId(item.groupId);
			categoryButton.setText(categorySelector.getSelectedLabels());
		}
		if (t.parentId >= 0) {
			item.parentId = t.parentId;
			locationSelector.selectId(item.parentId);
			locationButton.setText(locationSelector.getSelectedLabels());
		}
		if (t.price1 > 0) {
			item.price1 = t.price1;
			String a1 = (item.price1 == 0.0) ? "" : "" + item.price1;
			price1Edit.setText(a1);
		}
		if (t.price2 > 0) {
			item.price2 = t.price2;
			String a1 = (item.price2 == 0.0) ? "" : "" + item.price2;
			price2Edit.setText(a1);
		}
		if (t.quantity != 0) {
			item.quantity = t.quantity;
			String a1 = (item.quantity == 0) ? "" : "" + item.quantity;
			quantityEdit.setText(a1);
		}
		if (t.minQuantity != 0) {
			item.minQuantity = t.minQuantity;
			String a1 = (item.minQuantity == 0.0) ? "" : "" + item.minQuantity;
			minQuantityEdit.setText(a1);
		}
		if (t.productTitle != null && t.productTitle.length() > 0) {
			item.productTitle = t.productTitle;
			titleEdit1.setText(item.productTitle);
		}
		if (t.productDesc != null && t.productDesc.length() > 0) {
			item.productDesc = t.productDesc;
			descriptionEdit.setText(item.productDesc);
		}
		if (t.asin != null && t.asin.length() > 0) {
			item.asin = t.asin;
			asinEdit.setText(item.asin);
		}
		if (t.upc != null && t.upc.length() > 0) {
			item.upc = t.upc;
			upcEdit.setText(item.upc);
		}
		if (t.isbn != null && t.isbn.length() > 0) {
			item.isbn = t.isbn;
			isbnEdit.setText(item.isbn);
		}
		if (t.ean != null && t.ean.length() > 0) {
			item.ean = t.ean;
			eanEdit.setText(item.ean);
		}
		if (t.model != null && t.model.length() > 0) {
			item.model = t.model;
			modelEdit.setText(item.model);
		}
		if (t.serial != null && t.serial.length() > 0) {
			item.serial = t.serial;
			serialEdit.setText(item.serial);
		}
		// Custom fields are copied only into slots enabled in MyApp.optionChecked, so hidden slots
		// keep their values.
		for (int i = 0; i < 7; i++) {
			if (MyApp.optionChecked[i] && t.customFields[i] != null && t.customFields[i].length() > 0) {
				item.customFields[i] = t.customFields[i];
				customFieldEdits[i].setText(item.customFields[i]);
			}
		}
	}

	/**
	 * Every form field is copied into item before writing, so values set only in item and not in
	 * the form would be overwritten. Number fields go through the AppUtils parse helpers.
	 */
	public void saveItem() {
		String a1 = price1Edit.getText().toString();
		String a2 = price2Edit.getText().toString();
		String a3 = quantityEdit.getText().toString();
		String a4 = minQuantityEdit.getText().toString();
		item.title = titleEdit.getText().toString();
		item.note = noteEdit.getText().toString();
		item.price1 = AppUtils.parseDoubleOrZero(a1);
		item.price2 = AppUtils.parseDoubleOrZero(a2);
		item.quantity = AppUtils.parseIntOrZero(a3);
		item.minQuantity = AppUtils.parseDoubleOrZero(a4);
		item.productTitle = titleEdit1.getText().toString();
		item.productDesc = descriptionEdit.getText().toString();
		item.customCode = customCodeEdit.getText().toString();
		item.asin = asinEdit.getText().toString();
		item.upc = upcEdit.getText().toString();
		item.isbn = isbnEdit.getText().toString();
		item.ean = eanEdit.getText().toString();
		item.model = modelEdit.getText().toString();
		item.serial = serialEdit.getText().toString();
		for (int i = 0; i < 7; i++) {
			item.customFields[i] = customFieldEdits[i].getText().toString();
		}
		/* ***Save to db */
		/* insert vs update */
		if (itemId < 0) {
			// A rowId greater than zero means the insert succeeded; only then are tag links
			// written, one per checked tag.
			item.rowId = itemRepository.insertEntry(item);
			if (item.rowId > 0) {
				if (tagSelector.items != null && tagSelector.items.size() > 0) {
					int j = tagSelector.items.size();
					for (int i = 0; i < j; i++) {
						if (tagSelector.items.get(i).checked) {
							itemRepository.addListItem(item.rowId, tagSelector.items.get(i).id);
						}
					}
				}
			} else {
				Toast.makeText(this, R.string.noteedit_note_save_fail, Toast.LENGTH_SHORT).show();
			}
		} else {
			// A return greater than zero means at least one row was updated. Otherwise a failure
			// toast is shown and links are left as they were.
			if (itemRepository.updateEntry(item) > 0) {
				if (tagSelector.items != null && tagSelector.items.size() > 0) {
					// Existing links are cleared before the checked tags are re-added, so
					// unchecked tags lose their link and none is added twice. With an empty
					// selector list, this block is skipped and the stored links remain.
					itemRepository.removeListItems(item.rowId);
					int j = tagSelector.items.size();
					for (int i = 0; i < j; i++) {
						if (tagSelector.items.get(i).checked) {
							itemRepository.addListItem(item.rowId, tagSelector.items.get(i).id);
						}
					}
				}
			} else {
				Toast.makeText(this, R.string.noteedit_note_save_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
