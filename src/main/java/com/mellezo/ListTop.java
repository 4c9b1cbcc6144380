/*
 * Home screen of an inventory app: it lists tags, categories, locations or items, depending on the
 * stored display type, and below the list it shows a shortcut bar and marker chips. onCreate opens
 * the database and reads the preferences, and onResume rebuilds the list, the summary line and the
 * chips from them. Menu, context-menu and shortcut actions mostly set shared fields such as
 * selectedId, contextItemId, the selectors and itemFilter, then call removeDialog and showDialog,
 * so onCreateDialog builds each dialog from the current values. After a change, the list, the
 * summary and the chips are refreshed in that order.
 */
package com.mellezo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.mellezo.adapter.EntryListAdapter;
import com.britenex.mellezo.adapter.LabelListAdapter;
import com.britenex.mellezo.adapter.LabelListAdapter2;
import com.britenex.mellezo.adapter.StatsAdapter;
import com.britenex.mellezo.mod.alarm.ReminderScheduler;
import com.britenex.mellezo.mod.expn.ListExpnHeader;
import com.britenex.mellezo.mod.task.ListTaskHeader;
import com.britenex.mellezo.trial.ItemLauncher;
import com.britenex.mellezo.trial.TrialStatus;
import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.scanner.ScannerLauncher;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.select.ChoiceList;
import com.britenex.share.select.ListItem;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryRecord;
import com.mellezo.data.EntryRecord2;
import com.mellezo.data.EntrySearch;
import com.mellezo.data.EntryTotals;
import com.mellezo.data.EnvironmentChecker;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.mellezo.data.PriceQtyDialog;
import com.mellezo.data.SearchData;
import com.mellezo.data.ShortcutBar;
import com.mellezo.data.TrnxOper;

import java.util.ArrayList;
import java.util.List;

// -------------------------------------------------------------------
// Home screen: tags, categories, locations or items, the shortcut bar
// and the marker chips
// -------------------------------------------------------------------
public class ListTop extends android.support.v7.a.u
{
	/**
	 * The order matches the display codes 0 to 3, so display indexes this array both for the
	 * screen title and for the checked choice in the display-type dialog.
	 */
	private static final String[] displayNames = {"Tags", "Categories", "Locations", "Inventory items"};

	private SharedPreferences prefs;
	/**
	 * Created once in onCreate and kept for the whole life of the activity.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * Read in loadPreferences with a default of true; createPriceQuantityDialog looks for
	 * transactions only when this is set.
	 */
	private boolean autoQtyUpdate;
	/**
	 * Read in loadPreferences with a default of "0".
	 */
	String markerLinkSetting;

	int display; // 0 tag, 1 category, 2 location, 3 items
	/**
	 * Index into ItemRepository.noteModes, 3 by default. In items view, values 2 and 4 give a
	 * single-column grid, and 5 hides the marker chips.
	 */
	int detailLevel;
	/**
	 * Index into ItemRepository.sortOrders, 0 by default, used when items are queried.
	 */
	int sortOrder;

	DBAdapter db;
	LabelOperations labelStore;
	ItemRepository itemManager;
	private MarkerSelection markerSelection;

	// labels
	Cursor labelCursor; // tags (display 0)
	List<ListItem> labelList; // categories or locations (display 1, 2)
	private LabelListAdapter2 tagAdapter;
	private LabelListAdapter labelAdapter;
	/**
	 * The id of the label being worked on. -1 makes dialog 0 a "New" dialog, and any value of 0 or
	 * below blocks the label context actions.
	 */
	long selectedId = -1;
	String selectedName = "";
	/**
	 * -1 means the label has no marker, and then the marker dialog shows no delete button.
	 */
	int selectedIcon = -1;
	long defaultId = 0; // parent of new labels: root
	/**
	 * Chooses the title of dialog 23: 21 gives category, 22 gives location, and any other value
	 * gives tag.
	 */
	int addTypeCode = 20;

	// items
	Cursor itemCursor; // items (display 3)
	private List<EntryRecord> items;
	EntryListAdapter itemAdapter;
	/**
	 * Holds the fields of the context item that the tag, category, location, price and shortcut
	 * actions read: ids, locationId, groupId, price1, price2, stockLevel and title.
	 */
	EntryRecord2 itemFilter = new EntryRecord2();
	SearchData homeFilter; // home-list filter of PrefFilter, null: all items
	long contextItemId = -1;
	long selectedEntryId = -1;
	int pendingRequest = -1; // list position of the context menu row
	int selectedPosition = -1; // list position of the last clicked row

	/**
	 * Rebuilt on every reloadList and again just before the tag, category, location, merge and
	 * move dialogs, so each dialog shows the labels as they are at that moment.
	 */
	ChoiceList tagSelector, categorySelector, locationSelector, moveSelector, mergeSelector;

	/**
	 * Assigned when dialogs 0 and 23 are created; onPrepareDialog writes into renameInput, so
	 * dialog 0 must be created before it is prepared.
	 */
	EditText renameInput, newNameInput;

	Toolbar toolbar;
	private GridView listGrid;
	private TextView summaryView;
	private LinearLayout groupLayout, shortcutLayout1, shortcutLayout2;
	ShortcutBar shortcutPanel;

	// =======================================================================
	//  Activity Lifecycle
	// =======================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Database helpers and the marker selection are set up before the views, because the
		// listeners and later reloads use them.
		super.onCreate(savedInstanceState);

		db = new DBAdapter(this);
		itemManager = new ItemRepository(this, db);
		labelStore = new LabelOperations(this, db);
		markerSelection = new MarkerSelection(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// initViews must run before the listeners are attached, because it assigns listGrid and
		// summaryView.
		initViews();

		listGrid.setOnItemClickListener(new TopItemClickListener(this));
		listGrid.setOnCreateContextMenuListener(new ListContextMenuListener(this));
		summaryView.setOnClickListener(new ActionClickListener(this));

		// The database is opened here, and onResume then reloads the list from it, so no queries
		// run before this line.
		db.open();
		loadPreferences();

		// A null bundle means a fresh start. When the activity is re-created with saved state, the
		// maintenance checks and the permission dialog are skipped.
		if (savedInstanceState == null) startupChecks();
		// Runs on every creation, so an expired trial is caught even when the activity is
		// re-created.
		checkTrial();
	}

	/** Two-week trial: once it has run out, the home screen says so and only lets the user leave */
	void checkTrial()
	{
		TrialStatus trial = new TrialStatus(this);
		// Compares the current time in milliseconds with the stored expiry; while the trial is
		// still running, no dialog appears.
		if (System.currentTimeMillis() <= trial.expirationTime) return;
		// The dialog cannot be cancelled, and its only button finishes the activity.
		new AlertDialog.Builder(this)
			.setTitle(trial.appName)
			.setMessage(trial.message)
			.setCancelable(false)
			.setPositiveButton(R.string.share_ok, (dialog, which) -> finish())
			.show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Preferences are read again on each resume, because the settings screen may have changed
		// the display, the sort order or the filter.
		loadPreferences();
		markerSelection = new MarkerSelection(this);

		// shortcut bar options may have changed in the settings
		shortcutPanel = new ShortcutBar(this, shortcutLayout1, shortcutLayout2);
		// The bar is built again from a new ShortcutBar, so its buttons follow the current
		// options.
		shortcutPanel.rebuildShortcuts();

		// reloadList must come before updateSummary, because in items view the summary totals are
		// computed from the itemCursor that reloadList opens.
		reloadList();
		updateSummary();
		refreshShortcuts();
	}

	@Override
	protected void onDestroy()
	{
		if (MyApp.debugMode) Log.e("ListTop", "onDestroy");
		// Cursors are closed before the database is closed.
		if (itemCursor != null) itemCursor.close();
		if (labelCursor != null) labelCursor.close();
		db.close();
		super.onDestroy();
	}

	public void loadPreferences()
	{
		display = prefs.getInt("main_display_type", 0);
		// An out-of-range stored value falls back to tags. For example, 7 becomes 0, which keeps
		// the array lookups by display inside their bounds.
		if (display < 0 || display > 3) display = 0;
		detailLevel = prefs.getInt("key_listtop_detail_level", 3);
		sortOrder = prefs.getInt("sort_order", 0);
		markerLinkSetting = prefs.getString("marker_link_to_label", "0");
		autoQtyUpdate = prefs.getBoolean("key_auto_qty_update", true);

		int filterMode = prefs.getInt("key_main_filter_mode", 0); // 0 all, 1 in stock, 2 tags / categories / locations
		// Filter mode 0 leaves homeFilter null, and loadItems then lists every unmarked item
		// without running a search.
		homeFilter = filterMode == 0 ? null : new SearchData();
		if (homeFilter == null) return;
		homeFilter.clearSelection();
		// Mode 1 keeps only items with a quantity of 1 or more; any other non-zero mode uses the
		// stored tag, category and location filters, with an empty string where none is stored.
		if (filterMode == 1) homeFilter.selectionQtyFrom = "1";
		else
		{
			homeFilter.selectionTag = prefs.getString("key_main_filter_tag", "");
			homeFilter.selectionCat = prefs.getString("key_main_filter_cat", "");
			homeFilter.selectionLoc = prefs.getString("key_main_filter_loc", "");
		}
	}

	/** Start-up maintenance: folders, preferences, database links; asks for storage access first */
	public void startupChecks()
	{
		// Runtime permission checks exist only from API 23 on; older versions run the checks at
		// once.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// Dialog 15 explains why storage is needed, and its OK button requests the
			// permissions; the checks run later, in onRequestPermissionsResult.
			showDialog(15);
		}
		else new EnvironmentChecker(this).runAllChecks();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result, write access, is checked. If it is denied, nothing runs, and the
		// checks are tried again on the next fresh start.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			new EnvironmentChecker(this).runAllChecks();
			// The list and the summary are reloaded because the checks may have changed the data
			// and the label links.
			reloadList();
			updateSummary();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 49374) // quick barcode search
		{
			String contents = data.getStringExtra("SCAN_RESULT");
			// An empty or missing scan result opens no list and shows a toast instead.
			if (contents != null && contents.length() != 0)
			{
				EntrySearch s = new EntrySearch();
				s.setSearchBarcode(contents);
				// Opens the item list with a search on the scanned barcode.
				Navigator.startListEntryWithParams(this, 3, s);
			}
			else Toast.makeText(this, "Cannot run search.\nNo selection condition given.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (MyApp.debugMode) Log.e("ListTop", "onSaveInstanceState");
	}

	// =======================================================================
	//  Option menu
	// =======================================================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// The menu is cleared and rebuilt each time it is shown, so the "New ..." action follows
		// the current display type.
		menu.clear();

		// Display 3 (items) has no label type of its own, so it gets no "New label" action.
		if (display <= 2)
		{
			menu.add(0, 1, 1, "New " + LabelOperations.typeNames[display]).setIcon(LabelOperations.addIconIds[display])
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		menu.add(0, 2, 2, R.string.share_new_item).setIcon(R.drawable.ic_md_add_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		SubMenu m1 = menu.addSubMenu(0, 30, 99, R.string.share_scr_settings).setIcon(R.drawable.ic_md_scrset_l);
		m1.add(1, 33, 4, "Show tags, categories, locations or items");
		m1.add(1, 32, 5, R.string.share_display_option);
		m1.add(1, 31, 6, R.string.share_sort_option);
		m1.add(1, 34, 7, R.string.share_p_shortcut_buttons);
		m1.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add(0, 40, 100, "Refresh");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 1: // New label
				// Setting selectedId to -1 makes dialog 0 act as a "New" dialog and not a rename.
				selectedId = -1;
				// Removing the dialog first makes onCreateDialog build it again, so it reads the
				// current values; the same pattern is used for the other dialogs.
				removeDialog(0);
				showDialog(0);
				return true;
			case 2: // New item
				removeDialog(10);
				showDialog(10);
				return true;
			case 33: // Tags, categories, locations or items
				removeDialog(5);
				showDialog(5);
				return true;
			case 32: // Display option
				removeDialog(6);
				showDialog(6);
				return true;
			case 31: // Sort option
				removeDialog(7);
				showDialog(7);
				return true;
			case 34: // Show or hide the shortcut buttons
				// The visibility is switched first and the bar is rebuilt afterwards, so the
				// buttons follow the new setting.
				shortcutPanel.toggleVisibility();
				shortcutPanel.rebuildShortcuts();
				return true;
			case 40: // Refresh
				// Dialog 8 is not removed first because its text never changes, so a cached copy
				// is fine.
				showDialog(8);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// =======================================================================
	//  Context menu (built by ListContextMenuListener)
	// =======================================================================
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// Label actions (ids 200 and up) need a real label id, so any selectedId of 0 or below
		// only shows a failure toast. Item actions (ids below 200) are not affected by this check.
		if (id >= 200 && selectedId <= 0) // the "No category/location" row is not a label
		{
			Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
			return true;
		}
		switch (id)
		{
			case 0: // Edit item
				Navigator.startEditEntry(this, contextItemId, -1, -1L, -1L, -1L, -1);
				return true;
			case 1: // Delete item
				showDialog(11);
				return true;
			case 7: // Price & quantity
				removeDialog(12);
				showDialog(12);
				return true;
			case 101: // Tags of the item
				// Offers every tag (type 0); createTagDialog then checks the ones the item already
				// has.
				tagSelector = labelStore.createFilteredLabelList(0, -1);
				removeDialog(20);
				showDialog(20);
				return true;
			case 102: // Category of the item
				categorySelector = labelStore.createLabelList(1);
				// The adapter gets the new selector, so item rows use the same category list as
				// the dialog.
				itemAdapter.setSelector(1, categorySelector);
				removeDialog(21);
				showDialog(21);
				return true;
			case 103: // Location of the item
				locationSelector = labelStore.createLabelList(2);
				itemAdapter.setSelector(2, locationSelector);
				removeDialog(22);
				showDialog(22);
				return true;
			case 2: // Send
				removeDialog(13);
				showDialog(13);
				return true;
			case 6: // Duplicate
				itemManager.duplicateAndOpen(contextItemId);
				return true;
			case 5: // Reminder
				new ReminderScheduler(this).openAlarmPicker(contextItemId, 0);
				return true;
			case 4: // Home screen shortcut
				ItemLauncher.launchItem(this, contextItemId, itemFilter.title);
				return true;

			case 200: // Rename label
				removeDialog(0);
				showDialog(0);
				return true;
			case 201: // Delete label
				removeDialog(1);
				showDialog(1);
				return true;
			case 202: // Merge tag
				// The merge target list holds labels of the type on screen, with the current label
				// preselected.
				mergeSelector = labelStore.createFilteredLabelList(display, -1);
				mergeSelector.selectId(selectedId);
				removeDialog(2);
				showDialog(2);
				return true;
			case 204: // Move category or location
				moveSelector = labelStore.createFilteredLabelList(display, 1);
				moveSelector.selectId(selectedId);
				removeDialog(3);
				showDialog(3);
				return true;
			case 203: // Default marker
				// Dialog 4 is shown only when markers are available; with a null or empty list, a
				// toast appears instead.
				if (markerSelection.selectedIds == null || markerSelection.selectedIds.size() == 0)
				{
					Toast.makeText(this, R.string.share_m_icon_no_available, Toast.LENGTH_LONG).show();
				}
				else
				{
					removeDialog(4);
					showDialog(4);
				}
				return true;
		}
		// Ids not handled here still count as consumed, so the super class never sees them.
		return true;
	}

	// =======================================================================
	//  Dialogs
	// =======================================================================
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case 0:
				return createLabelNameDialog();
			case 1:
				return createDeleteLabelDialog();
			case 2:
				return createMergeDialog();
			case 3:
				return createMoveDialog();
			case 4:
				return createMarkerDialog();
			case 5:
				return createDisplayTypeDialog();
			case 6:
				return createDetailLevelDialog();
			case 7:
				return createSortOrderDialog();
			case 8:
				return createRefreshDialog();
			case 9:
				return createNoTemplateDialog();
			case 10:
				return itemManager.createNewItemDialog(10, -1, -1L);
			case 11:
				return createDeleteItemDialog();
			case 12:
				return createPriceQuantityDialog();
			case 13:
				return itemManager.createShareDialog(contextItemId);
			case 14:
				return createStatisticsDialog();
			case 15:
				return createPermissionDialog();
			case 20:
				return createTagDialog();
			case 21:
				return createCategoryDialog();
			case 22:
				return createLocationDialog();
			case 23:
				return createNewLabelDialog();
		}
		// Unknown ids return null, and the framework then shows no dialog.
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog d)
	{
		// Dialogs are cached after they are created, so the title and the text of dialog 0 are set
		// here each time it is shown.
		if (id == 0)
		{
			// Display 3 has no label type, so the tag name is used for the title.
			int type = (display <= 2) ? display : 0;
			if (selectedId == -1)
			{
				d.setTitle("New " + LabelOperations.typeNames[type]);
				renameInput.setText("");
			}
			else
			{
				d.setTitle("Rename " + LabelOperations.typeNames[type]);
				renameInput.setText(selectedName);
			}
		}
	}

	/** New or rename label (selectedId -1 = new) */
	public AlertDialog createLabelNameDialog()
	{
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
		renameInput = (EditText) textEntryView.findViewById(R.id.et_01);
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_rename)
			.setView(textEntryView)
			.setPositiveButton(R.string.share_save, new SaveLabelNameListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	/** Delete label: only its links (items kept), or together with its items */
	public AlertDialog createDeleteLabelDialog()
	{
		// The label name is built into the text here; this works because dialog 1 is always
		// removed before it is shown. "{???}" is then replaced with the label type name.
		String msg = "[Delete all] removes the {???} \"" + selectedName + "\" and its items together. \n\nTo remove only the {???} from the items, use [Delete link].\n\nDo you want to continue?";
		msg = msg.replace("{???}", LabelOperations.typeNames[display]);
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_delete)
			.setMessage(msg)
			.setPositiveButton(R.string.share_delete_link, new ListModeNoneListener(this))
			.setNeutralButton(R.string.share_delete_all, new ListModeOneListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	public AlertDialog createMergeDialog()
	{
		return new AlertDialog.Builder(this)
			.setTitle("Merge to other " + LabelOperations.typeNames[display])
			.setSingleChoiceItems(mergeSelector.getDisplayNames(), mergeSelector.selectedIndex, new TopMergeSelectListener(this))
			.setPositiveButton(R.string.share_save, new TopMergeListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	public AlertDialog createMoveDialog()
	{
		return new AlertDialog.Builder(this)
			.setTitle("Move to other " + LabelOperations.typeNames[display])
			.setSingleChoiceItems(moveSelector.getDisplayNames(), moveSelector.selectedIndex, new SelectMoveTargetListener(this))
			.setPositiveButton(R.string.share_save, new MoveLabelClickListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	/** Default marker of a label */
	public AlertDialog createMarkerDialog()
	{
		AlertDialog dialog = new IconDialog(this, "Icon markers", MarkerSelection.markerIcons, MarkerSelection.markerNames,
				markerSelection.selectedIds, selectedIcon, new SaveResultListener(this));
		// The delete button appears only when the label already has a marker, since with no marker
		// there is nothing to clear.
		if (selectedIcon != -1) dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.share_delete), new ClearMarkerListener(this));
		return dialog;
	}

	public AlertDialog createDisplayTypeDialog()
	{
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_display_option)
			.setSingleChoiceItems(displayNames, display, new DisplayTypeListener(this))
			.setNegativeButton(R.string.share_close, null)
			.create();
	}

	public AlertDialog createDetailLevelDialog()
	{
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_display_option)
			.setSingleChoiceItems(ItemRepository.noteModes, detailLevel, new DetailLevelListener(this))
			.setNegativeButton(R.string.share_close, null)
			.create();
	}

	public AlertDialog createSortOrderDialog()
	{
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_sort_option)
			.setSingleChoiceItems(ItemRepository.sortLabels, sortOrder, new SortOrderListener(this))
			.setNegativeButton(R.string.share_close, null)
			.create();
	}

	public AlertDialog createRefreshDialog()
	{
		return new AlertDialog.Builder(this)
			.setTitle("Refresh")
			.setMessage("Check the data folders and the label links, then reload the list?")
			.setPositiveButton(R.string.share_ok, new RefreshListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	public AlertDialog createNoTemplateDialog()
	{
		return new AlertDialog.Builder(this)
			.setTitle(R.string.shortcut_l_tmpl)
			.setMessage("No template is available yet. Do you want to create one in the template settings?")
			.setPositiveButton(R.string.share_ok, new OpenTemplateSettingsListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	public AlertDialog createDeleteItemDialog()
	{
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_delete)
			.setMessage("This inventory item will be deleted.")
			.setPositiveButton(R.string.share_ok, new DeleteEntryListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	public PriceQtyDialog createPriceQuantityDialog()
	{
		TrnxOper trnxOper = new TrnxOper(this, db);
		boolean autoUpdate = false;
		// The transaction check runs only when the setting is on. For example, with the setting on
		// and transactions present, autoUpdate is true; with the setting off, it stays false and
		// the database is not queried.
		if (autoQtyUpdate) autoUpdate = trnxOper.hasTrnx(contextItemId);
		return new PriceQtyDialog(this, itemFilter.price1, itemFilter.price2, itemFilter.stockLevel, autoUpdate,
				new LocationUpdateListener(this));
	}

	public AlertDialog createStatisticsDialog()
	{
		ListView statsView = new ListView(this);
		statsView.setAdapter(new StatsAdapter(this, db));
		return new AlertDialog.Builder(this)
			.setTitle(R.string.shortcut_l_stat)
			.setView(statsView)
			.setNegativeButton(R.string.share_close, null)
			.create();
	}

	public AlertDialog createPermissionDialog()
	{
		// The OK button asks for both write and read access in a single request. The dialog has no
		// cancel button.
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		return new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setMessage("Photos, exports and backups are kept in the BarcodeExpPro folder. Please allow access to the storage.")
			.setPositiveButton(R.string.share_ok, new PermissionRequestListener(this, permissions))
			.create();
	}

	/** Tags of the context item (multiple choice) */
	public AlertDialog createTagDialog()
	{
		// tagSelector must be set beforehand (case 101 or reloadList). The item's tag ids decide
		// which boxes start checked.
		tagSelector.selectIds(itemFilter.ids);
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_tag)
			.setMultiChoiceItems(tagSelector.getDisplayNames(), tagSelector.getCheckedStates(), new CheckedItemChangeListener(this))
			.setPositiveButton(R.string.share_save, new DeleteCheckedEntriesListener(this))
			.setNeutralButton(R.string.share_add, new ShowTagDialogListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	/** Category of the context item (column inte04, itemFilter.locationId) */
	public AlertDialog createCategoryDialog()
	{
		// The category list opens with the item's current category chosen.
		categorySelector.selectId(itemFilter.locationId);
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_category)
			.setSingleChoiceItems(categorySelector.getDisplayNames(), categorySelector.selectedIndex, new TagChoiceListener(this))
			.setPositiveButton(R.string.share_save, new UpdateTagListener(this))
			.setNeutralButton(R.string.share_add, new ShowCategoryDialogListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	/** Location of the context item (column inte06, itemFilter.groupId) */
	public AlertDialog createLocationDialog()
	{
		// The location list opens with the item's current location chosen.
		locationSelector.selectId(itemFilter.groupId);
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_location)
			.setSingleChoiceItems(locationSelector.getDisplayNames(), locationSelector.selectedIndex, new CategoryChoiceListener(this))
			.setPositiveButton(R.string.share_save, new UpdateCategoryListener(this))
			.setNeutralButton(R.string.share_add, new ShowLocationDialogListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	/** Name of a label added from the tag, category or location dialog (addTypeCode 20/21/22) */
	public AlertDialog createNewLabelDialog()
	{
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
		newNameInput = (EditText) textEntryView.findViewById(R.id.et_01);
		String title = "New tag";
		// Any addTypeCode other than 21 or 22 keeps the tag title.
		if (addTypeCode == 21) title = "New category";
		else if (addTypeCode == 22) title = "New location";
		return new AlertDialog.Builder(this)
			.setTitle(title)
			.setView(textEntryView)
			.setPositiveButton(R.string.share_save, new CreateLabelListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	// =======================================================================
	//  Views
	// =======================================================================
	public void initViews()
	{
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.main);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		android.support.v7.a.a_2 actionBar = h();
		actionBar.a(false);
		// The action bar background takes its colour from the current theme index.
		actionBar.a(new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]));

		summaryView = (TextView) findViewById(R.id.tv_summary);
		groupLayout = (LinearLayout) findViewById(R.id.ll_group);
		listGrid = (GridView) findViewById(R.id.gv_01);
		shortcutLayout1 = (LinearLayout) findViewById(R.id.ll_shortcut1);
		shortcutLayout2 = (LinearLayout) findViewById(R.id.ll_shortcut2);
	}

	/** Opens the screen of a shortcut button (index into ShortcutBar.iconResIds) */
	public void launchAction(int index)
	{
		if (MyApp.debugMode) Log.e("ListTop", "launchAction: " + index);
		Intent intent;
		switch (index)
		{
			case 0: // new item
				removeDialog(10);
				showDialog(10);
				break;
			case 1: // categories
			case 3: // locations
				// Categories and locations share one screen, and the extra tells it which label
				// type to show: 1 for categories, 2 for locations.
				intent = new Intent(this, ListCatLoc.class);
				intent.putExtra("mCurrLabelType", index == 1 ? 1 : 2);
				startActivity(intent);
				break;
			case 2: // tags
				intent = new Intent(this, ListLabel.class);
				intent.putExtra("mExtraRequestType", 0);
				startActivity(intent);
				break;
			case 4: // all items
				Navigator.startListEntryByLabel(this, 4, -1L);
				break;
			case 5: // search
				Navigator.startViewSearch(this, -1L);
				break;
			case 6: // task lists
				startActivity(new Intent(this, ListTaskHeader.class));
				break;
			case 7: // expenses
				startActivity(new Intent(this, ListExpnHeader.class));
				break;
			case 8: // settings
				startActivity(new Intent(this, MyPref.class));
				break;
			case 9: // web (product) search
				Navigator.startProductPicker(this, 9, null, null, null, null);
				break;
			case 10: // quick barcode search: scan, then list the matching items
				// The scan result comes back through onActivityResult, whose quick barcode search
				// branch turns it into an item list.
				new ScannerLauncher(this).launch();
				break;
			case 11: // help
				Navigator.startHelp(this, 5);
				break;
			case 12: // mass update
				startActivity(new Intent(this, ViewUpdate.class));
				break;
			case 13: // mass delete
				startActivity(new Intent(this, ViewDelete.class));
				break;
			case 14: // scan & update
				Navigator.startListEntryByLabel(this, 5, -1L);
				break;
			case 15: // scan & create a check in/out entry
				Navigator.startTranxWithOptions(this, -1L, -1L, false, true);
				break;
			case 16: // new item: text
				Navigator.startNewEntry(this, 12);
				break;
			case 17: // new item: template
				// Counts the rows of queryMarkers and closes the cursor straight away. With zero
				// rows, dialog 9 offers the template settings instead of opening the new-entry
				// screen.
				Cursor c = itemManager.queryMarkers();
				int templateCount = c.getCount();
				c.close();
				if (templateCount == 0) showDialog(9);
				else Navigator.startNewEntry(this, 13);
				break;
			case 18: // new item: camera
				Navigator.startNewEntry(this, 0);
				break;
			case 19: // new item: scanner
				Navigator.startNewEntry(this, 8);
				break;
			case 20: // saved searches
				Navigator.startListSearch(this);
				break;
			case 21: // all check in/out entries
				Navigator.startListTranx(this, -1L);
				break;
			case 22: // statistics
				removeDialog(14);
				// Dialog 14 is removed before it is shown, so its adapter reads fresh totals each
				// time.
				showDialog(14);
				break;
		}
	}

	/** Rebuilds the list for the current display type, detail level and sort order */
	public void reloadList()
	{
		// Old cursors are closed and set to null first, so none stays open when the display type
		// changes.
		if (labelCursor != null)
		{
			labelCursor.close();
			labelCursor = null;
		}
		if (itemCursor != null)
		{
			itemCursor.close();
			itemCursor = null;
		}

		setTitle(displayNames[display]);

		// All three selectors are rebuilt on every reload, because the item adapter below needs
		// the category and location ones.
		tagSelector = labelStore.createFilteredLabelList(0, -1);
		categorySelector = labelStore.createLabelList(1);
		locationSelector = labelStore.createLabelList(2);

		if (display == 0)
		{
			labelCursor = labelStore.queryLabels(0);
			tagAdapter = new LabelListAdapter2(this, R.layout.list_label_detail, labelCursor, 2);
			listGrid.setAdapter(tagAdapter);
		}
		else if (display <= 2)
		{
			// Categories and locations come as a list of ListItem and not as a cursor. The adapter
			// mode is 0 for categories and 1 for locations.
			labelList = labelStore.createLabelList(display).items;
			labelAdapter = new LabelListAdapter(this, labelList, display == 1 ? 0 : 1);
			listGrid.setAdapter(labelAdapter);
		}
		else
		{
			items = new ArrayList<EntryRecord>();
			itemAdapter = new EntryListAdapter(this, items, db, detailLevel, categorySelector, locationSelector);
			// The items are loaded after the adapter exists, because loadItems hands its list to
			// itemAdapter.
			loadItems();
			listGrid.setAdapter(itemAdapter);
		}

		// The column width scales with the screen. For example, a sizeFactor of 1.5 gives AUTO_FIT
		// columns 405 px wide.
		if (display == 3 && (detailLevel == 2 || detailLevel == 4)) listGrid.setNumColumns(1);
		else
		{
			listGrid.setNumColumns(GridView.AUTO_FIT);
			listGrid.setColumnWidth((int) (270 * MyApp.sizeFactor));
		}
	}

	/** Queries the items again and hands them to the adapter */
	private void loadItems()
	{
		// The new cursor stays open after the loop, because updateSummary reads totals from it; it
		// is closed on the next load or in onDestroy.
		if (itemCursor != null) itemCursor.close();
		if (homeFilter == null) itemCursor = itemManager.queryNotMarked(EntryRecord2.columnNames, ItemRepository.sortOrders[sortOrder]);
		else
		{
			EntrySearch search = new EntrySearch();
			// The search is built from the stored home filter and is sorted the same way as the
			// plain query.
			search.setSearch(labelStore, homeFilter);
			itemCursor = itemManager.searchWithParams(EntryRecord2.columnNames, ItemRepository.sortOrders[sortOrder], search);
		}
		items = new ArrayList<EntryRecord>();
		int count = itemCursor.getCount();
		// Each row is copied into its own EntryRecord, so the adapter works from the list and not
		// from the cursor.
		for (int i = 0; i < count; i++)
		{
			itemCursor.moveToPosition(i);
			EntryRecord record = new EntryRecord();
			record.load(-1, itemCursor);
			items.add(record);
		}
		itemAdapter.setItems(items);
	}

	/** Requery after a change of the data, keeping display options */
	public void requeryList()
	{
		// Display 0 needs the labelCursor and tagAdapter made by reloadList, so reloadList must
		// have run for this display first.
		if (display == 0)
		{
			labelCursor.requery();
			tagAdapter.notifyDataSetChanged();
		}
		else if (display <= 2) refreshLabelList();
		else loadItems();
	}

	/** Reload the category or location tree */
	public void refreshLabelList()
	{
		// Tags and items are left alone here; only the tree views are rebuilt.
		if (display == 1 || display == 2)
		{
			labelList = labelStore.createLabelList(display).items;
			labelAdapter.setItems(labelList);
		}
	}

	/** Re-run the start-up checks, then reload everything */
	public void requestRefresh()
	{
		// Unlike startupChecks, this runs without asking for storage permission.
		new EnvironmentChecker(this).runAllChecks();
		// Markers are loaded again before the reload, so any marker changes show in the chips and
		// the dialogs.
		markerSelection = new MarkerSelection(this);
		reloadList();
		updateSummary();
		refreshShortcuts();
	}

	public void updateSummary()
	{
		if (display == 3)
		{
			EntryTotals totals = new EntryTotals();
			// Totals come from itemCursor, so this must run after loadItems for the same display.
			totals.computeTotals(itemCursor);
			summaryView.setText(totals.formatSummary(0));
		}
		else
		{
			// The count comes from a fresh query that is closed at once. The text is the plural
			// type name, a colon, then the count.
			Cursor c = labelStore.queryLabels(display);
			int count = c.getCount();
			c.close();
			summaryView.setText(LabelOperations.typePluralNames[display] + ": " + count);
		}
	}

	/** Marker chips: item count per marker, a tap lists the items with that marker */
	public void refreshShortcuts()
	{
		groupLayout.removeAllViews();
		int visibleCount = 0;
		// Chips are built only when MyApp.upgraded is set and the detail level is not 5; otherwise
		// the row stays empty and is hidden.
		if (MyApp.upgraded && detailLevel != 5)
		{
			Cursor cursor = db.queryRecordCountsByType(0, -1);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++)
			{
				cursor.moveToPosition(i);
				// Column 0 holds the marker index and column 1 the record count. For example, rows
				// (2, 5) and (99, 3), with markerCount at or below 99, give a single chip reading
				// "5".
				int markerIndex = cursor.getInt(0);
				if (markerIndex < 0 || markerIndex >= MarkerSelection.markerCount) continue;
				addMarkerChip(cursor.getInt(1), markerIndex);
				visibleCount++;
			}
			cursor.close();
		}
		// The row is hidden whenever no chip was added, including when rows exist but every index
		// is out of range.
		groupLayout.setVisibility(visibleCount == 0 ? View.GONE : View.VISIBLE);
	}

	private void addMarkerChip(int recordCount, int markerIndex)
	{
		// Padding scales with the screen; a sizeFactor of 2 gives 12 px on each side.
		int padding = (int) (6 * MyApp.sizeFactor);
		TextView chip = new TextView(this);
		chip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		chip.setPadding(padding, padding, padding, padding);
		chip.setText("" + recordCount);
		chip.setCompoundDrawablesWithIntrinsicBounds(MarkerSelection.markerIcons[markerIndex], 0, 0, 0);
		chip.setBackgroundResource(R.drawable.bt_gen_nnn);
		// Each chip carries its own marker index, which its click listener uses to list the items
		// with that marker.
		chip.setOnClickListener(new IconSearchClickListener(this, markerIndex));
		groupLayout.addView(chip);
	}

	/** Delete the selected label: mode 0 only the label (its items stay), 1 the label with its items */
	public void deleteOrUnlink(int mode)
	{
		// Mode 0 changes only the links and the label for the type on screen; no items are
		// deleted.
		if (mode == 0)
		{
			switch (display)
			{
				case 0:
					labelStore.removeLabelLinks(selectedId);
					break;
				case 1:
					labelStore.detachLabel(selectedId);
					break;
				case 2:
					labelStore.removeFromParent(selectedId);
					break;
			}
		}
		else
		{
			switch (display)
			{
				case 0:
					// The items are deleted using the label id before the label itself is removed,
					// and this same order is kept for all three types.
					itemManager.deleteByList(selectedId);
					labelStore.deleteTagLabel(selectedId);
					break;
				case 1:
					itemManager.deleteByCategoryTree(selectedId);
					labelStore.deleteLabelTree(1, selectedId);
					break;
				case 2:
					itemManager.deleteByLocationTree(selectedId);
					labelStore.deleteLabelTree(2, selectedId);
					break;
			}
		}
		// After any delete, the list, the summary and the marker chips are refreshed, because item
		// and label counts may all have changed.
		requeryList();
		updateSummary();
		refreshShortcuts();
	}
}
