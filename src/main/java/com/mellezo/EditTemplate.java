/*
 * Edits one record from the database through a form and writes it back. onCreate opens the
 * database, loads the record named by the launching intent (or starts an empty one), copies its
 * fields into the views built by initViews, and builds three label choosers for tags, category and
 * location. Those choosers and itemRecord are shared state: the dialogs made in onCreateDialog
 * read them, and saveTemplate reads the views back into itemRecord before inserting or updating it
 * and rewriting its tag links. The database stays open from onCreate until onDestroy closes it.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.a.u;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;
import com.britenex.share.select.ChoiceList;
import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.utils.AppUtils;

public class EditTemplate extends u
{

	/** Extra data */
	private long itemId;

	/** View controls */
	private EditText templateTitleEdit;
	private EditText itemTitleEdit;
	private EditText noteEdit;
	private EditText price1Edit;
	private EditText price2Edit;
	private EditText quantity1Edit;
	private EditText quantityMEdit;
	private EditText title1Edit;
	private EditText descEdit;

	private EditText asinEdit;
	private EditText upcEdit;
	private EditText isbnEdit;
	private EditText eanEdit;
	private EditText modelEdit;
	private EditText serialEdit;
	/**
	 * One input per custom-field row, filled by initViews in the same order as rowIds, so index i
	 * here matches rowIds[i].
	 */
	private EditText valueEdits[] = new EditText[7];

	private ImageView starImage;

	Button categoryButton;
	Button locationButton;
	Button tagButton;

	/** Data */
	private DBAdapter dbHelper; //Database access helper
	private ItemRepository itemStore; //Item Database access helper
	LabelOperations templateStore; //Label Database access helper

	EntryData itemRecord; //Template record being edited
	MarkerSelection iconStore; //Icon markers
	ChoiceList categoryChooser; //Category store
	ChoiceList locationChooser; //Location store
	ChoiceList tagChooser; //Tag store

	/** Preferences */
	private SharedPreferences prefs; //System preferences
	private SharedPreferences.Editor prefsEditor; //Preference editor
	private int defaultGroupId; //Default icon index

	/** Others */
	int dialogKind; //Dialog the new label belongs to
	EditText newTagEdit; //Edittext in 'New Tag' dialog

	/**
	 * Each row holds the layout id, name-label id and input id of one custom field. The seven rows
	 * match the seven-step loops and the length of valueEdits.
	 */
	private static final int rowIds[][] = new int[][] {
			{ R.id.ll_cf_00, R.id.tv_cf_00, R.id.et_cf_00 },
			{ R.id.ll_cf_01, R.id.tv_cf_01, R.id.et_cf_01 },
			{ R.id.ll_cf_02, R.id.tv_cf_02, R.id.et_cf_02 },
			{ R.id.ll_cf_03, R.id.tv_cf_03, R.id.et_cf_03 },
			{ R.id.ll_cf_04, R.id.tv_cf_04, R.id.et_cf_04 },
			{ R.id.ll_cf_05, R.id.tv_cf_05, R.id.et_cf_05 },
			{ R.id.ll_cf_06, R.id.tv_cf_06, R.id.et_cf_06 } };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			itemId = extras.getLong("mExtraId"); //Template ID
		}

		dbHelper = new DBAdapter(this);
		itemStore = new ItemRepository(this, dbHelper);
		templateStore = new LabelOperations(this, dbHelper);

		itemRecord = new EntryData();
		iconStore = new MarkerSelection(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Falls back to icon index 45 when the preference has never been written. It is applied
		// only to new records (itemId == -1).
		defaultGroupId = prefs.getInt("default_groupid", 45);

		// Must run before the listeners and setText calls below, because it sets the content view
		// and assigns every view field they use.
		initViews();

		tagButton.setOnClickListener(new TemplateRefreshClickListener(this));
		categoryButton.setOnClickListener(new EditTemplateOpenDialog21Listener(this));
		locationButton.setOnClickListener(new EditTemplateOpenDialog22Listener(this));
		starImage.setOnClickListener(new EditTemplateOpenDialog1Listener(this));

		// read DB
		dbHelper.open();

		if (itemId == -1) {
			itemRecord.iconIndex = defaultGroupId;
		} else if (itemId > 0) {
			// Reads one row by primary key. The cursor is closed on both branches before anything
			// else runs, so a missing row does not leave it open.
			Cursor itemCursor = dbHelper.queryRecordById(DBAdapter.f001Columns,
					itemId);
			if (itemCursor.moveToFirst()) {
				itemRecord.load(itemCursor);
				itemCursor.close();
				itemRecord.ids = itemStore.getCategoryIds(itemId);
			} else {
				itemCursor.close();
				Toast.makeText(this, "Cannot find requested Item",
						Toast.LENGTH_LONG).show();
				// finish() does not return from onCreate. The rest of this method still runs
				// against the empty itemRecord before the activity closes.
				finish();
			}
		}

		templateTitleEdit.setText(itemRecord.customCode);
		itemTitleEdit.setText(itemRecord.title);
		noteEdit.setText(itemRecord.note);

		asinEdit.setText(itemRecord.asin);
		upcEdit.setText(itemRecord.upc);
		isbnEdit.setText(itemRecord.isbn);
		eanEdit.setText(itemRecord.ean);
		modelEdit.setText(itemRecord.model);
		serialEdit.setText(itemRecord.serial);

		for (int i = 0; i < 7; i++) {
			valueEdits[i].setText(itemRecord.customFields[i]);
		}

		// A zero price or quantity is shown as an empty field rather than "0". For example, price1
		// = 12.5 shows "12.5", and price1 = 0.0 shows "".
		String pr1 = itemRecord.price1 == 0d ? ""
				: itemRecord.price1 + "";
		String pr2 = itemRecord.price2 == 0d ? ""
				: itemRecord.price2 + "";
		String qu1 = itemRecord.quantity == 0 ? ""
				: itemRecord.quantity + "";
		String qum = itemRecord.minQuantity == 0d ? ""
				: itemRecord.minQuantity + "";

		price1Edit.setText(pr1);
		price2Edit.setText(pr2);
		quantity1Edit.setText(qu1);
		quantityMEdit.setText(qum);

		title1Edit.setText(itemRecord.productTitle);
		descEdit.setText(itemRecord.productDesc);

		updateStarIcon();

		/* Prepare dialogs content: 0 tag, 1 category, 2 location */
		tagChooser = templateStore.createLabelList(0);
		categoryChooser = templateStore.createLabelList(1);
		locationChooser = templateStore.createLabelList(2);

		/* Final preparations */
		tagChooser.selectIds(itemRecord.ids);
		categoryChooser.selectId(itemRecord.groupId);
		locationChooser.selectId(itemRecord.parentId);

		// Each button shows the labels currently selected in its chooser.
		tagButton.setText(tagChooser.getSelectedLabels());
		categoryButton.setText(categoryChooser.getSelectedLabels());
		locationButton.setText(locationChooser.getSelectedLabels());

		// Gives initial focus to this container instead of to one of the input fields.
		findViewById(R.id.ll_00).requestFocus();
	}

	@Override
	protected void onResume() {
		if (MyApp.debugMode) {
			Log.e("EditTemplate", "onResume");
		}
		refreshData();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (MyApp.debugMode) {
			Log.e("EditTemplate", "onPause");
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (MyApp.debugMode) {
			Log.e("EditTemplate", "onDestroy");
		}
		// Closes the connection opened in onCreate. Database calls made after this point would run
		// on a closed helper.
		dbHelper.close();
		super.onDestroy();
	}

	public void refreshData() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (MyApp.debugMode) {
			Log.e("EditTemplate", "onSaveInstanceState");
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debugMode) {
			Log.e("EditTemplate", "onRestoreInstanceState");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debugMode) {
			Log.e("EditTemplate", "onConfigurationChanged");
		}
		// Managed dialogs are cached by id once created. Removing 20-22 makes the next showDialog
		// rebuild them through onCreateDialog with the current names and checked states. Dialogs 1
		// and 23 are left cached.
		removeDialog(20); //tag
		removeDialog(21); //category
		removeDialog(22); //location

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
		// Reports every menu item as handled without acting on it.
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		if (MyApp.debugMode) {
			Log.e("EditTemplate", "onCreateDialog");
		}
		AlertDialog d = null;
		switch (id) {
		case 1:
			d = createIconDialog();
			break;

		case 20:
			d = createTagDialog();
			break;

		case 21:
			d = createCategoryDialog();
			break;

		case 22:
			d = createLocationDialog();
			break;

		case 23:
			d = createNewTagDialog();
			break;

		}
		return d;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog d) {
		if (MyApp.debugMode) {
			Log.e("EditTemplate", "onPrepareDialog");
		}
	}

	/**
	 * Preselects itemRecord.iconIndex. The neutral delete button is added only when an icon is
	 * set, because -1 means no icon.
	 */
	public AlertDialog createIconDialog() {
		AlertDialog d = new IconDialog(this, "Icon markers",
				MarkerSelection.markerIcons, MarkerSelection.markerNames,
				iconStore.selectedIds, itemRecord.iconIndex,
				new EditTemplateSelectionListener(this));

		if (itemRecord.iconIndex > -1) {
			d.setButton(DialogInterface.BUTTON_NEUTRAL,
					getString(R.string.share_delete),
					new EditTemplateClearSelectionListener(this));
		}
		return d;
	}

	/**
	 * Create dialog for adding a new tag, category or location
	 * @return the dialog
	 */
	public AlertDialog createNewTagDialog() {
		// Keeps a reference to the inflated input in newTagEdit so the save listener can read the
		// typed name after the dialog closes.
		View numView = LayoutInflater.from(this).inflate(R.layout.diag_et1,
				null);
		newTagEdit = (EditText) numView.findViewById(R.id.et_01); //Get reference to control
		String title = "New tag";

		//Title depends on the label kind
		if (dialogKind == 21) {
			title = "New category";
		} else if (dialogKind == 22) {
			title = "New location";
		}

		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title)
				.setView(numView)
				.setPositiveButton(R.string.share_save,
						new EditTemplateCreateItemListener(this))
				.setNegativeButton(R.string.share_cancel, null).create();

		return dialog;
	}

	public AlertDialog createTagDialog() {
		// Multi-choice list built from the tag chooser's names and checked states. The Add button
		// is wired to a listener for the new-label dialog (id 23).
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.share_tag)
				.setMultiChoiceItems(tagChooser.getDisplayNames(), tagChooser.getCheckedStates(),
						new EditTemplateItemCheckListener(this))
				.setNeutralButton(R.string.share_add,
						new EditTemplateOpenDialog23Listener(this))
				.setNegativeButton(R.string.share_close, null).create();
		return dialog;
	}

	public AlertDialog createCategoryDialog() {
		// Single-choice list that opens on the chooser's selectedIndex. The location dialog below
		// follows the same pattern with its own chooser and listeners.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.share_category)
				.setSingleChoiceItems(categoryChooser.getDisplayNames(),
						categoryChooser.selectedIndex, new TemplateChoiceListener(this))
				.setNeutralButton(R.string.share_add,
						new TemplateDialogListener21(this))
				.setNegativeButton(R.string.share_close, null).create();
		return dialog;
	}

	public AlertDialog createLocationDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.share_location)
				.setSingleChoiceItems(locationChooser.getDisplayNames(),
						locationChooser.selectedIndex,
						new EditTemplateTypeListener(this))
				.setNeutralButton(R.string.share_add,
						new TemplateDialogListener22(this))
				.setNegativeButton(R.string.share_close, null).create();
		return dialog;
	}

	/**
	 * Create GUI
	 */
	public void initViews() {
		// アクティビティにレイアウトを設定する
		this.setContentView(R.layout.edit_template);

		templateTitleEdit = ((EditText) findViewById(R.id.et_ttitle));
		itemTitleEdit = ((EditText) findViewById(R.id.et_title));
		noteEdit = ((EditText) findViewById(R.id.et_note));

		categoryButton = ((Button) findViewById(R.id.bt_cat));
		locationButton = ((Button) findViewById(R.id.bt_loc));
		tagButton = ((Button) findViewById(R.id.bt_tag));

		starImage = ((ImageView) findViewById(R.id.iv_star));

		price1Edit = ((EditText) findViewById(R.id.et_price1));
		quantity1Edit = ((EditText) findViewById(R.id.et_quantity1));
		quantityMEdit = ((EditText) findViewById(R.id.et_qtym));

		price2Edit = ((EditText) findViewById(R.id.et_price2));

		title1Edit = ((EditText) findViewById(R.id.et_title1));
		descEdit = ((EditText) findViewById(R.id.et_desc));

		asinEdit = ((EditText) findViewById(R.id.et_asin));
		upcEdit = ((EditText) findViewById(R.id.et_upc));
		isbnEdit = ((EditText) findViewById(R.id.et_isbn));
		eanEdit = ((EditText) findViewById(R.id.et_ean));
		modelEdit = ((EditText) findViewById(R.id.et_model));
		serialEdit = ((EditText) findViewById(R.id.et_serial));

		LinearLayout row;

		// Every row gets an input reference, even when the row is hidden. Because of that,
		// saveTemplate can read all seven inputs, and a hidden field writes back the value it was
		// loaded with.
		for (int i = 0; i < 7; i++) {
			//Get references
			row = (LinearLayout) findViewById(rowIds[i][0]); //ll

			// The visibility flags and display names come from MyApp, indexed 0-6 in the same
			// order as rowIds.
			if (MyApp.optionChecked[i]) {
				row.setVisibility(View.VISIBLE);

				TextView name = (TextView) row.findViewById(rowIds[i][1]); //Name
				name.setText(MyApp.optionNames[i]);

			} else {
				row.setVisibility(View.GONE);
			}

			valueEdits[i] = (EditText) row.findViewById(rowIds[i][2]); //Value
		}

		Button btOK = (Button) findViewById(R.id.inc202_bt_01); //Save
		Button btNO = (Button) findViewById(R.id.inc202_bt_02); //Cancel
		Button btMO = (Button) findViewById(R.id.inc202_bt_03); //More-optional

		btOK.setText(R.string.share_save);
		btNO.setText(R.string.share_cancel);
		// The layout's third button is hidden, so this screen shows only Save and Cancel.
		btMO.setVisibility(View.GONE);

		btOK.setOnClickListener(new EditTemplateSaveListener(this));
		btNO.setOnClickListener(new EditTemplateCancelListener(this));

		// Hides the star unless the "icon_enabled" preference is true. onCreate calls
		// updateStarIcon after this method, and that call sets visibility again from
		// MyApp.upgraded.
		if (!prefs.getBoolean("icon_enabled", false)) {
			starImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the record's icon when MyApp.upgraded is set, otherwise hides the star. -1 selects the
	 * empty drawable, and any other value is used as an index into MarkerSelection.markerIcons.
	 */
	public void updateStarIcon() {
		/* Select Star icon */
		if (MyApp.upgraded) {
			starImage.setVisibility(View.VISIBLE);

			/* Load item custom icon or default notice icon */
			if (itemRecord.iconIndex == -1) {
				starImage.setImageResource(R.drawable.empty1);
			} else {
				starImage.setImageResource(MarkerSelection.markerIcons[itemRecord.iconIndex]);
			}
		} else {
			starImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies every form field into itemRecord before writing anything, so the insert and the
	 * update both store the full current form.
	 */
	public void saveTemplate() {
		String price1 = price1Edit.getText().toString();
		String quantity1 = quantity1Edit.getText().toString();
		String price2 = price2Edit.getText().toString();
		String quantityM = quantityMEdit.getText().toString();

		//Put to main object
		itemRecord.customCode = templateTitleEdit.getText().toString();
		itemRecord.title = itemTitleEdit.getText().toString();
		itemRecord.note = noteEdit.getText().toString();

		itemRecord.productTitle = title1Edit.getText().toString();
		itemRecord.productDesc = descEdit.getText().toString();
		// Numeric text is parsed with the AppUtils helpers. Empty fields, which onCreate uses to
		// show zero, are passed to them as "".
		itemRecord.price1 = AppUtils.parseDoubleOrZero(price1);
		itemRecord.quantity = AppUtils.parseIntOrZero(quantity1);
		itemRecord.price2 = AppUtils.parseDoubleOrZero(price2);
		itemRecord.minQuantity = AppUtils.parseDoubleOrZero(quantityM);

		itemRecord.asin = asinEdit.getText().toString();
		itemRecord.upc = upcEdit.getText().toString();
		itemRecord.isbn = isbnEdit.getText().toString();
		itemRecord.ean = eanEdit.getText().toString();
		itemRecord.model = modelEdit.getText().toString();
		itemRecord.serial = serialEdit.getText().toString();

		/* Custom fields */
		for (int i = 0; i < 7; i++) {
			itemRecord.customFields[i] = valueEdits[i].getText().toString();
		}

		//Save
		if (itemId < 0) {
			itemRecord.rowId = itemStore.insertMarker(itemRecord); //autogenerated
			// A positive generated row id is the success test. Tag links are created only after
			// the row exists, because they need its id.
			if (itemRecord.rowId > 0) {
				/* Create links */
				if (tagChooser.items != null && tagChooser.items.size() > 0) {
					int size = tagChooser.items.size();

					for (int i = 0; i < size; i++) {
						if (tagChooser.items.get(i).checked) {
							itemStore.addListItem(itemRecord.rowId, tagChooser.items.get(i).id);
						}
					}
				}
			} else {
				Toast.makeText(this, R.string.noteedit_note_save_fail,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			// A positive return from updateEntry counts as success. The old tag links are removed
			// first and then each checked tag is added back, so the saved links match the dialog
			// exactly. When the tag list is empty, the existing links are left untouched.
			if (itemStore.updateEntry(itemRecord) > 0) {
				if (tagChooser.items != null && tagChooser.items.size() > 0) {
					itemStore.removeListItems(itemRecord.rowId);

					int size = tagChooser.items.size();
					for (int i = 0; i < size; i++) {
						if (tagChooser.items.get(i).checked) {
							itemStore.addListItem(itemRecord.rowId, tagChooser.items.get(i).id);
						}
					}
				}
			} else {
				Toast.makeText(this, R.string.noteedit_note_save_fail,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
