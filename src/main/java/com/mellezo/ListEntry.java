/*
 * Lists inventory entries in a grid for one of six list types (a tag, category or location label,
 * a search, all items, or scan and update) and edits one item or a multi-selection. Intent extras
 * or a search query set listType, labelId and the search selection. onCreate then builds views,
 * opens DBAdapter, loads preferences and label selectors, and reloadCursor queries rows into
 * itemCursor and a new EntryListAdapter2. onResume refreshes selectors, title, rows, totals and
 * group chips, and can run the default action when a search finds one row. Menu and context
 * choices open managed dialogs by numeric id. The edit methods act on itemId when selectionMode is
 * 0, or on ids read from itemCursor column 0 at the adapter's selected positions when it is 1,
 * then requery, redraw totals and chips, and leave selection mode.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.mellezo.trial.ItemLauncher;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryRecord2;
import com.mellezo.data.EntrySearch;
import com.mellezo.data.EntryTotals;
import com.mellezo.data.IconRowHolder;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;
import com.mellezo.data.PriceQtyDialog;
import com.britenex.share.select.ChoiceList;

import java.util.ArrayList;
import java.util.List;

// -------------------------------------------------------------------
// Show selected entries in a list
// Also operate on a single item
// -------------------------------------------------------------------
public class ListEntry extends android.support.v7.a.u {
    /**
     * Rows currently shown. reloadCursor closes and replaces it, requeryCursor reruns it in place,
     * and onDestroy closes it. Multi-item operations read column 0 of a row as the item id.
     */
    Cursor itemCursor; // the items for this listing
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private com.mellezo.data.ItemRepository itemDao;
    com.mellezo.data.DBAdapter dbHelper;
    com.mellezo.data.LabelOperations labelDao;
    Toolbar toolbar;
    private TextView searchTextView, summaryView;
    private TextView searchCountView;
    EditText searchEditText, renameEditText, newNameEditText;
    /**
     * tagSelector backs a multi-choice dialog whose per-item checked flags drive applyTagsToItem.
     * categorySelector and locationSelector back single-choice dialogs and use selectedIndex; a
     * negative index makes the apply methods do nothing. mergeSelector is built for label type
     * listType, so it lists labels of the same kind as the one being shown.
     */
    ChoiceList tagSelector, locationSelector, categorySelector, mergeSelector;
    /**
     * Label being listed for listType 0 to 2. The value -1 selects entries without a label of that
     * type in reloadCursor and titles the list "Items without ...". The label edit submenu appears
     * only when labelId is 0 or more. Search intents set it to -1.
     */
    long labelId;
    /**
     * Set by updateTitle from the database and written into the rename box each time the rename
     * dialog is shown.
     */
    String labelName;
    /**
     * SQL selection, its arguments and an HTML description, used for the rows only when listType
     * is 3. For a search intent they come from EntrySearch, otherwise from intent extras. The same
     * values are passed to the report screen.
     */
    private String searchSelStr, searchSelDesc;
    private String[] searchSelArgs;

    /**
     * The item that single-item actions (context menu, price dialog, default action) work on.
     * currentItem must be loaded before the price dialog or context action 4 read its fields.
     */
    EntryRecord2 currentItem;
    long itemId;
    int itemPosition;

    /**
     * Indexes read by loadPreferences. detailLevel selects from ItemRepository.noteModes and also
     * sets the column layout, sortOrder indexes ItemRepository.sortOrders, and defaultAction
     * indexes defaultActionNames and picks the branch in runDefaultAction.
     */
    int detailLevel, sortOrder, defaultAction;
    private boolean autoQtyUpdate;
    /**
     * Preference string. With MyApp.upgraded, "1", "2" or "3" makes tag, category or location
     * assignment also write the chosen label's level as quantity through itemDao.updateType. The
     * default "0" matches none of these.
     */
    private String linkMarker;
    /**
     * Per the titles in initViews: 0 tag, 1 category, 2 location, 3 search, 4 all inventory, 5
     * scan and update. It also serves as the label type index for typeNames, tagMenuLabels and
     * mergeSelector.
     */
    int listType;
    int selectionMode = 0;  // 0 = single selection,  1 = multiple selection
    /**
     * Read only by createNewNameDialog to pick its title: 21 gives category, 22 gives location,
     * and any other value gives tag.
     */
    int newDialogType;

    com.britenex.mellezo.adapter.EntryListAdapter2 listAdapter;
    private LinearLayout searchLayout, groupLayout, searchSummaryLayout;
    private IconRowHolder searchBar;
    /**
     * Five icons handed to IconRowHolder in this order to build the selection bar shown in
     * selection mode.
     */
    private final int[] searchBarIcons = new int[]{
            R.drawable.ic_md_check_5, R.drawable.ic_md_delete_5,
            R.drawable.ic_md_tag_5, R.drawable.ic_md_letter_c_5, R.drawable.ic_md_loc_5};
    private GridView itemGridView;
    /**
     * Lets onResume run the default action only once after the list is loaded. onResume clears it,
     * and reloadCursor sets it back to true for searches.
     */
    boolean firstResume = true;

    // -----------------------------------------------------------------------
    // Settings
    // -----------------------------------------------------------------------

    private static final String[] defaultActionNames = new String[] { "Do nothing",
            "Open item view screen", "Open item edit screen", "Open price & quantity dialog", "Open check in & out entry" };

    // =======================================================================
    //  Activity Lifecycle
    // =======================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent processing for both search and normal request
        String q;
        String action;
        // A search intent carries its query in the extras. With no extras at all, listType and
        // labelId keep their field defaults of 0 and the search fields stay null, so reloadCursor
        // treats the list as type 0 with labelId 0.
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        if (extra != null) {
            action = intent.getAction();
            // Search action: EntrySearch turns the query word into a selection, arguments and
            // description, and the list becomes type 3 with no label.
            if (action != null && action.equals(Intent.ACTION_SEARCH)) {
                q = extra.getString(SearchManager.QUERY);
                com.mellezo.data.EntrySearch s = new com.mellezo.data.EntrySearch();
                s.setSearchWord(q);
                listType = 3;
                labelId = -1L;
                searchSelStr = s.selection;
                searchSelArgs = s.selectionArgs;
                searchSelDesc = s.description;
            } else {
                // Other cases
                listType = extra.getInt("mExtraRequestType");
                // Otherwise the extras supply the list type, the label and a ready-made search
                // condition.
                labelId = extra.getLong("mExtraLabelId");
                searchSelStr = extra.getString("mExtraSearchSelStr");
                searchSelArgs = extra.getStringArray("mExtraSearchSelArgs");
                searchSelDesc = extra.getString("mExtraSearchSelDesc");
            }
        }
        if (MyApp.debugMode) Log.e("ListEntry", "mExtraListType:" + listType + ", id:" + labelId);
        // Database helpers
        dbHelper = new com.mellezo.data.DBAdapter(this);
        // Both helpers share dbHelper, which is opened further down and closed in onDestroy.
        itemDao = new com.mellezo.data.ItemRepository(this, dbHelper);
        labelDao = new com.mellezo.data.LabelOperations(this, dbHelper);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // initViews must run after the intent is read, because it sets the title and search text
        // from listType and searchSelDesc. For types 4 and 5 the search entry box then replaces
        // the summary area.
        initViews();
        // Search layout (barcode list and every list)
        if (listType == 5 || listType == 4) {
            searchSummaryLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchSummaryLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
        // Item clicks and context menus are handled by separate listener classes, each given this
        // screen.
        itemGridView.setOnItemClickListener(new ListEntryItemClickListener(this));
        itemGridView.setOnCreateContextMenuListener(new ListEntryContextMenuListener(this));
        // The database is opened before the label lists and the first query below.
        dbHelper.open();
        loadPreferences();
        // Load choice list
        tagSelector = labelDao.createFilteredLabelList(0, -1);
        categorySelector = labelDao.createLabelList(1);
        locationSelector = labelDao.createLabelList(2);
        // The merge list is built for label type listType. For search or all-items lists it is
        // built too, though merging is offered only for types 0 to 2.
        mergeSelector = labelDao.createLabelList(listType);
        // First query. Later resumes only requery this cursor, so a new sort order or detail level
        // takes effect only through reloadCursor.
        reloadCursor();
        findViewById(R.id.ll_00).requestFocus();
    }
    @Override
    protected void onResume() {
        // Preferences and label lists are reread on every resume, so labels changed on another
        // screen appear in the dialogs. The rows are requeried with the query built in
        // reloadCursor rather than rebuilt.
        loadPreferences();
        // Load choice list
        tagSelector = labelDao.createLabelList(0);
        categorySelector = labelDao.createLabelList(1);
        locationSelector = labelDao.createLabelList(2);
        mergeSelector = labelDao.createLabelList(listType);
        //
        updateTitle();
        requeryCursor();
        updateSummary();
        updateGroupChips();

        // Processing for automatic item view
        if (firstResume && (listType == 3 || listType == 5)) {
            // A search or scan list that yields exactly one row on its first resume runs the
            // stored default action on that row right away. With no rows or with several, the list
            // simply shows.
            if (itemCursor != null && itemCursor.getCount() == 1) {
                runDefaultAction();
            }
        }
        // Cleared after the check so later resumes, such as returning from the opened item, do not
        // fire the action again until reloadCursor re-arms it for a search.
        firstResume = false;
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if (MyApp.debugMode) Log.e("ListEntry", "onDestroy");
        super.onDestroy();
        // The cursor is closed before the helper that produced it.
        if (itemCursor != null) {
            itemCursor.close();
        }
        dbHelper.close();
    }
    public void loadPreferences() {
        // Defaults: detail level 3, sort 0, default action 0 (do nothing), link marker "0" and
        // automatic quantity update on.
        detailLevel = prefs.getInt("key_listentry_detail_level", 3);
        sortOrder = prefs.getInt("key_listentry_sort_order", 0);
        defaultAction = prefs.getInt("key_listentry_default_action", 0);
        linkMarker = prefs.getString("marker_link_to_label", "0");
        autoQtyUpdate = prefs.getBoolean("key_auto_qty_update", true);
    }
	// -----------------------------------------------------------------------
	// Option menu
	// -----------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu ids here are not dialog ids. onOptionsItemSelected maps 0 to selection mode, 1 to
        // dialog 0, 2 to the report screen, 11/12/13 to dialogs 13/14/15, and 31/32/33 to dialogs
        // 91/93/94.
        menu.add(0, 0, 0, R.string.share_select).setIcon(R.drawable.ic_md_check_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 0, R.string.share_new_item).setIcon(R.drawable.ic_md_add_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 2, 0, "Report & Export").setIcon(R.drawable.ic_md_list_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Edit label: Tags, Categories, Locations (11 = rename, 13 = delete, 12 = merge)
        if (listType <= 2 && labelId >= 0L) {
            // Label edit submenu, only for a real tag, category or location label.
            // tagMenuLabels[listType] supplies the submenu title, then the rename, delete and
            // merge captions, at indexes 0 to 3.
            SubMenu m2 = menu.addSubMenu(0, 10, 2, com.mellezo.data.ItemRepository.tagMenuLabels[listType][0])
                    .setIcon(com.mellezo.data.LabelOperations.largeIconIds[listType]);
            m2.add(0, 11, 1, com.mellezo.data.ItemRepository.tagMenuLabels[listType][1]);
            m2.add(0, 13, 2, com.mellezo.data.ItemRepository.tagMenuLabels[listType][2]);
            m2.add(0, 12, 3, com.mellezo.data.ItemRepository.tagMenuLabels[listType][3]);
            m2.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // Sort order & display detail
        SubMenu m2 = menu.addSubMenu(0, 30, 99, R.string.share_scr_settings);
        m2.add(1, 32, 5, R.string.share_display_option);
        m2.add(1, 31, 6, R.string.share_sort_option);
        // The default action setting matters only for lists on which runDefaultAction can fire,
        // which are types 3 and 5.
        if (listType == 3 || listType == 5)
            m2.add(1, 33, 6, "Default process option");

        m2.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        new Intent();
		// Every path, including unknown ids, returns true.
		switch (item.getItemId()) {
    		case 0:
    		    // Select
    		    toggleSelectionMode();
    			return true;
            case 1:
                // New item
                showDialog(0);
                return true;
            case 2:
                // Report & export
                if (itemCursor == null || itemCursor.getCount() == 0 ) {
                    Toast.makeText(this, "Nothing to report", Toast.LENGTH_SHORT).show();
                } else {
                    com.mellezo.data.Navigator.startReportList(this, listType, labelId, searchSelStr, searchSelArgs, searchSelDesc);
                }
                return true;
            case 12:
                // Merge label
                removeDialog(14);
                showDialog(14);
                return true;
            case 11:
                // Rename label
                showDialog(13);
                return true;
            case 13:
                // Delete label
                showDialog(15);
                return true;
            case 32:
                // Display option
                showDialog(93);
                return true;
            case 31:
                // Sort option
                showDialog(91);
                return true;
            case 33:
                // Default action
                showDialog(94);
                return true;
		}
		return true;
	}
    /**
     * Context menu handler.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // These ids act on itemId and, for 4 and 7, on currentItem, so both must be set before
        // they run.
        switch(item.getItemId()) {
            case 0:
                // Edit item
                com.mellezo.data.Navigator.startEditEntry(this, itemId, -1, -1L, -1L, -1L, -1);
                return true;
            case 1:
                // Delete item
                showDialog(1);
                return true;
            case 2:
                // Item details
                showDialog(92);
                return true;
            case 4:
                ItemLauncher.launchItem(this, itemId, currentItem.title);
                return true;
            case 5:
                // Reminder
                new com.britenex.mellezo.mod.alarm.ReminderScheduler(this).openAlarmPicker(itemId, 0);
                return true;
            case 6:
                itemDao.duplicateAndOpen(itemId);
                return true;
            case 7:
                // Price & quantity
                removeDialog(3);
                showDialog(3);
                return true;
            case 101:
                // Tag
                removeDialog(20);
                showDialog(20);
                return true;
            case 102:
                // Category
                removeDialog(21);
                showDialog(21);
                return true;
            case 103:
                // Location
                removeDialog(22);
                showDialog(22);
                return true;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and only for request code 49374.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 49374:
                    // Barcode scan result
                    String contents = data.getStringExtra("SCAN_RESULT");
                    data.getStringExtra("SCAN_RESULT_FORMAT");
                    if (contents != null && contents.length() != 0) {
                        searchEditText.setText(contents);
                    } else {
                        Toast.makeText(this, "Cannot run search.\nNo selection condition given.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back first leaves multi-selection mode and restores the normal bars. Only a second press
        // leaves the screen.
        if (selectionMode == 1) {
            toggleSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

	// -----------------------------------------------------------------------
	// Activity lifecycle
	// -----------------------------------------------------------------------
	@Override
    public void onSaveInstanceState(Bundle outState) {
        if (MyApp.debugMode) Log.e("ListEntry", "onSaveInstanceState");
    }
	@Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
        if (MyApp.debugMode) Log.e("ListEntry", "onRestoreInstanceState");
	}
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // =======================================================================
    //  Dialog
    // =======================================================================

    @Override
    protected Dialog onCreateDialog(int id) {
        // Maps the dialog ids used with showDialog to builders. Ids 0 to 3 concern items, 13 to 15
        // the current label, 20 to 23 label assignment and new labels, and 91 to 94 list settings
        // and item details. Any other id returns null.
        switch (id) {
            case 0:
                return createItemDialog();
            case 1:
                return createDeleteItemDialog();
            case 2:
                return createDeleteItemsDialog();
            case 15:
                return createDeleteLabelDialog();
            case 13:
                return createRenameDialog();
            case 14:
                return createMergeDialog();
            case 20:
                return createTagDialog();
            case 21:
                return createCategoryDialog();
            case 22:
                return createLocationDialog();
            case 23:
                return createNewNameDialog();
            case 93:
                return createDisplayOptionDialog();
            case 91:
                return createSortOptionDialog();
            case 3:
                return createPriceQuantityDialog();
            case 94:
                return createDefaultActionDialog();
            case 92:
                return createItemDetailsDialog();
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Runs on every show, so the rename box starts with the current labelName even when
            // the cached dialog is reused.
            case 13:
                // Rename label
                renameEditText.setText(labelName);
                break;
            default:
                break;
        }
    }
    /**
     * Builds a one-field text dialog from diag_et1 and keeps its EditText in newNameEditText,
     * where the text can be read after Save.
     */
    public AlertDialog createNewNameDialog() {
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
        newNameEditText = (EditText) textEntryView.findViewById(R.id.et_01);
        String title = "New tag";
        if (newDialogType == 21) {
            title = "New category";
        } else if (newDialogType == 22) {
            title = "New location";
        }
        
        return new AlertDialog.Builder(this)
            .setTitle(title)
            .setView(textEntryView)
            .setPositiveButton(R.string.share_save, new ListEntryCreateListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
    public AlertDialog createTagDialog() {
        // The tag list is rebuilt each time, and the current item's ids from getCategoryIds are
        // marked as checked. With no current item, an empty id list is passed.
        tagSelector = labelDao.createFilteredLabelList(0, -1);
        List<Long> ls = new ArrayList<Long>();
        if (currentItem != null) ls = itemDao.getCategoryIds(currentItem.rowId); // Set checked marks
        tagSelector.selectIds(ls);
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_tag)
            .setMultiChoiceItems(tagSelector.getDisplayNames(), tagSelector.getCheckedStates(), new ListEntryMultiChoiceListener(this))
            .setPositiveButton(R.string.share_save, new ListEntrySelectionListener(this))
            .setNeutralButton(R.string.share_add, new ListEntryTypeBListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
    public AlertDialog createCategoryDialog() {
        // With a current item, currentItem.locationId is preselected; otherwise -1 is passed to
        // selectId. selectedIndex then gives the initially checked row.
        if (categorySelector != null && currentItem != null) {
            categorySelector.selectId(currentItem.locationId);
        } else {
            categorySelector.selectId(-1L);
        }
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_category)
            .setSingleChoiceItems(categorySelector.getDisplayNames(), categorySelector.selectedIndex, new ListEntryChoiceAListener(this))
            .setPositiveButton(R.string.share_save, new ListEntryActionListener(this))
            .setNeutralButton(R.string.share_add, new ListEntryTypeCListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
    public AlertDialog createLocationDialog() {
        // Same pattern as the category dialog, preselecting currentItem.groupId in
        // locationSelector.
        if (locationSelector != null && currentItem != null) {
            locationSelector.selectId(currentItem.groupId);
        } else {
            locationSelector.selectId(-1L);
        }
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_location)
            .setSingleChoiceItems(locationSelector.getDisplayNames(), locationSelector.selectedIndex, new ListEntryRadioListener(this))
            .setPositiveButton(R.string.share_save, new ListEntryUpdateListener(this))
            .setNeutralButton(R.string.share_add, new ListEntryTypeAListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
    /**
     * Shows the merge dialog.
     */
    public AlertDialog createMergeDialog() {
        // The current label is preselected, and the title names the label type from
        // typeNames[listType].
        mergeSelector.selectId(labelId);
        return new AlertDialog.Builder(this)
            .setTitle("Merge to other " + labelDao.typeNames[listType])
            .setSingleChoiceItems(mergeSelector.getDisplayNames(), mergeSelector.selectedIndex, new ListEntryChoiceListener(this))
            .setPositiveButton(R.string.share_save, new ListEntryMergeListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
    public PriceQtyDialog createPriceQuantityDialog() {
        // Automatic quantity update is offered only when the preference is on and TrnxOper reports
        // transactions for itemId. The dialog starts from currentItem's two prices and stock
        // level, so currentItem must be set.
        com.mellezo.data.TrnxOper trnxOper = new com.mellezo.data.TrnxOper(this, dbHelper);
        boolean autoUpdate = false;
        if (autoQtyUpdate) {
            autoUpdate = trnxOper.hasTrnx(itemId);
        }
        return new PriceQtyDialog(this, currentItem.price1, currentItem.price2, currentItem.stockLevel, autoUpdate,
                new ListEntryPriceQtyListener(this));
    }
    /**
     * Shows the delete label dialog.
     */
    public AlertDialog createDeleteLabelDialog() {
        // Both "{???}" placeholders are replaced by the label type name. Delete link sits on the
        // positive button and Delete all on the neutral one.
        String msg = "[Delete all] removes the {???} and its items together. \n\nTo remove only the assigned {???} from items, use [Delete link].\n\nDo you want to continue?";
        msg = msg.replace("{???}", labelDao.typeNames[listType]);
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_delete)
            .setMessage(msg)
            .setPositiveButton(R.string.share_delete_link, new ListEntryFinishListener(this))
            .setNeutralButton(R.string.share_delete_all, new ListEntryDeleteLabelListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
    public AlertDialog createRenameDialog() {
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
        renameEditText = (EditText) textEntryView.findViewById(R.id.et_01);
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_rename)
            .setView(textEntryView)
            .setPositiveButton(R.string.share_save, new ListEntryRenameListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
    /**
     * Dialog for creating a new inventory item.
     */
    public Dialog createItemDialog() {
        // Delegates to ItemRepository, passing the list's type and label.
        return itemDao.createNewItemDialog(0, listType, labelId);
    }
    public AlertDialog createDeleteItemDialog() {
        // Single-item confirmation. The multi-item dialog below uses a different OK listener and
        // serves the selection bar's delete.
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_delete)
            .setMessage("This inventory item will be deleted.")
            .setPositiveButton(R.string.share_ok, new ListEntryReloadListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
    public AlertDialog createDeleteItemsDialog() {
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_delete)
            .setMessage("Selected inventory items will be deleted.")
            .setPositiveButton(R.string.share_ok, new ListEntryRefreshListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
    public AlertDialog createDisplayOptionDialog() {
        // The checked row is detailLevel, used directly as an index into noteModes.
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_display_option)
            .setSingleChoiceItems(
                com.mellezo.data.ItemRepository.noteModes, detailLevel, new ListEntryDetailLevelListener(this))
            .setNegativeButton(R.string.share_close, null)
            .create();
    }
    /**
     * Sort order selector.
     */
    public AlertDialog createSortOptionDialog() {
        // sortOrder indexes sortLabels here and sortOrders in reloadCursor, so the two arrays must
        // stay in the same order.
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_sort_option)
            .setSingleChoiceItems(com.mellezo.data.ItemRepository.sortLabels, sortOrder, new ListEntrySortOrderListener(this))
            .setNegativeButton(R.string.share_close, null)
            .create();
    }
    /**
     * Default action selector for a search that finds a single item.
     */
    public AlertDialog createDefaultActionDialog() {
        // Rows of defaultActionNames line up with the branches in runDefaultAction: 0 nothing, 1
        // view, 2 edit, 3 price dialog, 4 view in mode 1.
        return new AlertDialog.Builder(this)
            .setTitle("Default processing when Search finds only one item.")
            .setSingleChoiceItems(defaultActionNames, defaultAction, new ListEntryDefaultActionListener(this))
            .setNegativeButton(R.string.share_close, null)
            .create();
    }
    public Dialog createItemDetailsDialog() {
        return itemDao.createShareDialog(itemId);
    }
    ////////////////////////////////////////////////////////////////////////////
    // UI update
    ////////////////////////////////////////////////////////////////////////////
    public void initViews() {
        // Layout, toolbar, selection bar and search box are set up first. listType must already be
        // known for the title switch below.
        setContentView(R.layout.list_entry);
        // Toolbar
        initToolbar();
        // Icon row
        initSearchBar();
        initSearchViews();
        // Display area
        searchSummaryLayout = (LinearLayout) findViewById(R.id.ll_srchsum);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        groupLayout = (LinearLayout) findViewById(R.id.ll_group);
        // GridView
        itemGridView = (GridView) findViewById(R.id.gv_01);
        // Set title
        switch (listType) {
            // Title and search-text visibility depend only on listType; an unknown type leaves
            // both untouched.
            case 0:
                setTitle("Inventory items.. Tag");
                searchTextView.setVisibility(View.GONE);
                break;
            case 1:
                setTitle("Inventory items.. Category");
                searchTextView.setVisibility(View.GONE);
                break;
            case 2:
                setTitle("Inventory items.. Location");
                searchTextView.setVisibility(View.GONE);
                break;
            case 3:
                setTitle("Inventory item Search");
                searchTextView.setVisibility(View.VISIBLE);
                // searchSelDesc is rendered as HTML markup.
                searchTextView.setText(Html.fromHtml(searchSelDesc));
                break;
            case 4:
                setTitle("All Inventory");
                searchTextView.setVisibility(View.GONE);
                break;
            case 5:
                setTitle("Scan & Update");
                searchTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        // Change app bar color
        android.support.v7.a.a_2 actionBar = h();
        actionBar.a(false);
        // The bar colour is ThemeColors.primaryColors at index MyApp.themeIndex.
        actionBar.a(new ColorDrawable(com.britenex.share.mod.theme.ThemeColors.primaryColors[MyApp.themeIndex]));
    }
    public void initSearchBar() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_sb);
        // The selection bar is built in the ll_sb row with the five icons and stays hidden until
        // toggleSelectionMode shows it.
        searchBar = new com.mellezo.data.IconRowHolder(this, ll, searchBarIcons);
        searchBar.hide();
    }
    public void onSearchBarAction(int vId) {
        // The delete, tag, category and location actions are refused unless searchBar.currentIndex
        // is above 0. The mode toggle and select-all ids skip that check.
        if ((vId == R.id.iv_02 || vId == R.id.iv_03 || vId == R.id.iv_04 || vId == R.id.iv_05) && searchBar.currentIndex <= 0) {
            Toast.makeText(this, "No entry selected", Toast.LENGTH_SHORT).show();
        } else {
            switch (vId) {
            case R.id.iv_01:
                // Selection mode toggle
                toggleSelectionMode();
                break;
            case R.id.tv_01:
                // Select all
                clearSelection();
                break;
            case R.id.iv_02:
                // Delete
                showDialog(2);
                break;
            case R.id.iv_03:
                // Tag
                removeDialog(20);
                showDialog(20);
                break;
            case R.id.iv_04:
                // Category
                removeDialog(21);
                showDialog(21);
                break;
            case R.id.iv_05:
                // Location
                removeDialog(22);
                showDialog(22);
                break;
            default:
                break;
            }
        }
    }
    public void initSearchViews() {
        // The camera and clear icons get click listeners and the text box gets a watcher. tv_01
        // inside this layout shows the character count.
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        ImageView camera = (ImageView) searchLayout.findViewById(R.id.iv_02);
        ImageView clear = (ImageView) searchLayout.findViewById(R.id.iv_03);
        searchCountView = (TextView) searchLayout.findViewById(R.id.tv_01);
        searchEditText = (EditText) searchLayout.findViewById(R.id.et_01);
        searchEditText.addTextChangedListener(new ListEntryTextWatcher(this));
        camera.setOnClickListener(new ListEntryScanListener(this));
        clear.setOnClickListener(new ListEntryClearSearchListener(this));
    }
    /**
     * Show selection totals.
     */
    public void updateSummary() {
        // Totals come from EntryTotals over itemCursor. With no rows, the summary view is hidden.
        if (itemCursor != null && itemCursor.getCount() > 0) {
            EntryTotals totals = new EntryTotals();
            totals.computeTotals(itemCursor);
            summaryView.setText(totals.formatSummary(0));
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }
    public void updateTitle() {
        // Only label lists get a title from the database. The name is cached in labelName for the
        // rename dialog, and labelId -1 titles the list by the missing label type.
        if (listType >= 0 && listType <= 2) {
            if (labelId >= 0L) {
                labelName = labelDao.getLabelName(labelId);
                setTitle(labelName);
            } else {
                setTitle("Items without " + labelDao.typeNames[listType]);
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////
    // Cursor handling
    ////////////////////////////////////////////////////////////////////////////
    /**
     * Retrieves the cursor using new search condition, update UI components.
     * Requires: valid selStr and selArgs setting for the search.
     */
    public void reloadCursor() {
        // The previous cursor is closed before being replaced, so it does not stay open.
        if (itemCursor != null) {
            itemCursor.close();
        }

        // All branches share the EntryRecord2 columns and the sort text at
        // ItemRepository.sortOrders[sortOrder].
        String[] cols = EntryRecord2.columnNames;
        String sortOptionStr = com.mellezo.data.ItemRepository.sortOrders[sortOrder];
        // For types 0 to 2, labelId -1 asks for entries without that label type, and any other id
        // asks for entries with it.
        if (listType == 0) {
            if (labelId == -1L) {
                itemCursor = itemDao.queryNotInList(cols, sortOptionStr);
            } else {
                itemCursor = itemDao.queryInList(cols, labelId, sortOptionStr);
            }
        } else if (listType == 1) {
            if (labelId == -1L) {
                itemCursor = itemDao.queryWithoutCategory(cols, sortOptionStr);
            } else {
                itemCursor = itemDao.queryByCategory(cols, labelId, sortOptionStr);
            }
        } else if (listType == 2) {
            if (labelId == -1L) {
                itemCursor = itemDao.queryWithoutTag(cols, sortOptionStr);
            } else {
                itemCursor = itemDao.queryByTag(cols, labelId, sortOptionStr);
            }
        } else if (listType == 3) {
            // A fresh search result arms the single-result default action for the next onResume.
            firstResume = true;
            // Search
            String ss = searchSelStr;
            String[] sa = searchSelArgs;
            // An empty condition is replaced by "_id=-1", a valid selection that matches only a
            // row whose _id is -1.
            if (ss == null || ss.length() == 0) {
                ss = "_id=-1";
                sa = null;
            }
            itemCursor = itemDao.searchEntries(cols, ss, sa, sortOptionStr);
        } else if (listType == 5) {
            // Continuous search when the search word is supplied
            String s = searchEditText.getText().toString();
            // Scan and update: an empty box uses the same "_id=-1" selection as an empty search.
            if (s == null || s.length() == 0) {
                itemCursor = itemDao.searchEntries(cols, "_id=-1", null, sortOptionStr);
            } else {
                StringBuilder sb = new StringBuilder();
                // Fixed search targets
                sb.append("text01 LIKE ? OR text02 LIKE ? OR text11 LIKE ? OR text12 LIKE ? OR text05 LIKE ? OR text06 LIKE ? OR text07 LIKE ? OR text08 LIKE ? OR text10 LIKE ? OR text09 LIKE ? ");
                // Ten fixed columns are matched with LIKE, and each true entry of
                // MyApp.optionChecked adds the column at the same index in
                // DBAdapter.f001TailColumns. optionNum counts the placeholders: with three options
                // checked it becomes 13.
                int optionNum = 10;
                for (int i = 0, count = MyApp.optionChecked.length; i < count; i++) {
                    if (MyApp.optionChecked[i]) {
                        sb.append(" OR ");
                        sb.append(DBAdapter.f001TailColumns[i]);
                        sb.append(" LIKE ?");
                        optionNum++;
                    }
                }
                String searchStr = sb.toString();
                // makeLikeArgs receives the placeholder count and the typed text. The query needs
                // as many arguments as there are "?" marks, 13 in the example above.
                String[] searchArgs = EntrySearch.makeLikeArgs(optionNum, s);

                // The OR group is wrapped in parentheses so the text03 condition applies to every
                // alternative; without them, AND would bind only to the first LIKE. Rows whose
                // text03 is 'M' are left out.
                itemCursor = itemDao.searchEntries(cols, "text03!='M' AND (" + searchStr + ")", searchArgs, sortOptionStr);
            }
        } else if (listType == 4) {
            // Continuous incremental search
            String s = searchEditText.getText().toString();
            // All-inventory list: an empty box calls queryNotMarked, and typed text uses the same
            // column search as type 5.
            if (s == null || s.length() == 0) {
                itemCursor = itemDao.queryNotMarked(cols, sortOptionStr);
            } else {
                StringBuilder sb = new StringBuilder();
                // Fixed search targets
                sb.append("text01 LIKE ? OR text02 LIKE ? OR text11 LIKE ? OR text12 LIKE ? OR text05 LIKE ? OR text06 LIKE ? OR text07 LIKE ? OR text08 LIKE ? OR text10 LIKE ? OR text09 LIKE ? ");
                int optionNum = 10;
                for (int i = 0, count = MyApp.optionChecked.length; i < count; i++) {
                    if (MyApp.optionChecked[i]) {
                        sb.append(" OR ");
                        sb.append(DBAdapter.f001TailColumns[i]);
                        sb.append(" LIKE ?");
                        optionNum++;
                    }
                }
                String searchStr = sb.toString();
                String[] searchArgs = EntrySearch.makeLikeArgs(optionNum, s);

                itemCursor = itemDao.searchEntries(cols, "text03!='M' AND (" + searchStr + ")", searchArgs, sortOptionStr);
            }
        }
        // A new adapter is built on every reload around the new cursor, the detail level and the
        // category and location lists, then attached to the grid.
        listAdapter = new com.britenex.mellezo.adapter.EntryListAdapter2(this, R.layout.list_entry_detail1, itemCursor, dbHelper, detailLevel, categorySelector, locationSelector);
        itemGridView.setAdapter(listAdapter);
        // Set item per row
        if (detailLevel == 2 || detailLevel == 4) {
            itemGridView.setNumColumns(1);
        } else {
            itemGridView.setNumColumns(GridView.AUTO_FIT);
            // Detail levels 2 and 4 use one column. The others fit as many columns as the width
            // allows, each 270 scaled by MyApp.sizeFactor, e.g. 405 pixels at a factor of 1.5.
            itemGridView.setColumnWidth( (int) (270.0F * MyApp.sizeFactor) );
        }
    }

    /**
     * Requery the cursor using the existing search condition.
     */
    public void requeryCursor() {
        // Reruns the cursor's existing query, so the sort order and selection stay as reloadCursor
        // built them.
        if (itemCursor != null) {
            itemCursor.requery();
        }
    }
    /**
     * Update group chips.
     */
    public void updateGroupChips() {
        // Old chips are cleared first. New chips need MyApp.upgraded, a label list (types 0 to 2)
        // and a detail level other than 5.
        groupLayout.removeAllViews();

        int visibleCount = 0;
        if (MyApp.upgraded && listType >= 0 && listType <= 2 &&
                detailLevel != 5) {
            // Count groups, so there are more than one group type (linked to tag, category, or location)
            Cursor cursor = dbHelper.queryRecordCountsByType(labelId, listType);
            int count = cursor.getCount();
            // Chips appear only when the query returns more than one group row. Each row carries
            // the marker index in column 0 and its record count in column 1. With one row or none,
            // the chip row is hidden.
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    int markerIndex = cursor.getInt(0);
                    int recordCount = cursor.getInt(1);
                    addGroupChip(recordCount, markerIndex, 1);
                    visibleCount++;
                }
            }
            cursor.close();
        }
        if (visibleCount == 0) {
            groupLayout.setVisibility(View.GONE);
        } else {
            groupLayout.setVisibility(View.VISIBLE);
        }
    }
    /** Add one group icon & count chip */
    public void addGroupChip(int recordCount, int iconIdx, int unitIdx) {
        // Padding is 6 scaled by MyApp.sizeFactor on every side; a factor of 2 gives 12.
        int gap = (int) (MyApp.sizeFactor * 6);
        int hPadding = gap;
        int vPadding = gap;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView groupTextView = new TextView(this);
        groupTextView.setLayoutParams(layoutParams);
        groupTextView.setPadding(hPadding, vPadding, hPadding, vPadding);
        groupTextView.setText("" + recordCount);
        // The chip shows the count as text with MarkerSelection.markerIcons[iconIdx] on its left,
        // and its click listener receives the same index.
        groupTextView.setCompoundDrawablesWithIntrinsicBounds(MarkerSelection.markerIcons[iconIdx], 0, 0, 0);
        groupTextView.setBackgroundResource(R.drawable.bt_gen_nnn);
        groupTextView.setOnClickListener(new ListEntryIconClickListener(this, iconIdx));
        groupLayout.addView(groupTextView);
    }
    ////////////////////////////////////////////////////////////////////////////
    // Data processing
    ////////////////////////////////////////////////////////////////////////////
    /** Apply the label operation matching the list type (tag, category, location) */
    public void updateLabel() {
        // Dispatches on listType to the LabelOperations call for tag, category or location,
        // passing labelId. Other list types do nothing.
        switch (listType) {
            case 0:
                labelDao.removeLabelLinks(labelId);
                break;
            case 1:
                labelDao.detachLabel(labelId);
                break;
            case 2:
                labelDao.removeFromParent(labelId);
                break;
        }
    }
    /** Delete the current label together with its items */
    public void deleteLabel() {
        // Deletes the label's items through ItemRepository before deleting the label itself,
        // choosing the pair by listType. Types 3 to 5 do nothing.
        switch (listType) {
            case 0:
                itemDao.deleteByList(labelId);
                labelDao.deleteTagLabel(labelId);
                break;
            case 1:
                itemDao.deleteByCategory(labelId);
                labelDao.deleteCategoryLabel(labelId);
                break;
            case 2:
                itemDao.deleteByTag(labelId);
                labelDao.deleteLocationLabel(labelId);
                break;
        }
    }
    /** Show number of chars on the search entry box */
    public void updateSearchCount() {
        // Counts characters in the search box, for example "abc" shows 3, and hides the counter
        // when the box is empty.
        String s = searchEditText.getText().toString();
        int len = s.length();
        if (len == 0) {
            searchCountView.setVisibility(View.GONE);
        } else {
            searchCountView.setVisibility(View.VISIBLE);
            searchCountView.setText("" + len);
        }
    }
    /** Apply search list action (e.g. edit, view, etc.) */
    public void runDefaultAction() {
        // Load record data
        itemPosition = 0;
        // Requires at least one row. The first row becomes currentItem and itemId even when
        // defaultAction is 0.
        itemCursor.moveToPosition(itemPosition);
        currentItem = new EntryRecord2(itemCursor);
        itemId = currentItem.rowId;

        // Action
        if (defaultAction != 0) {
            // 1 opens the view screen in mode 0, 2 the edit screen, 3 rebuilds and shows the price
            // and quantity dialog, and 4 opens the view screen in mode 1. Other values do nothing.
            if (defaultAction == 1) {
                com.mellezo.data.Navigator.startViewEntry(this, itemId, 0);
            } else if (defaultAction == 2) {
                com.mellezo.data.Navigator.startEditEntry(this, itemId, -1, -1L, -1L, -1L, -1);
            } else if (defaultAction == 3) {
                removeDialog(3);
                showDialog(3);
            } else if (defaultAction == 4) {
                com.mellezo.data.Navigator.startViewEntry(this, itemId, 1);
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////
    // Selection mode actions
    ////////////////////////////////////////////////////////////////////////////
    /** Show or hide the toolbar and the search bar */
    public void toggleSelectionMode() {
        // Entering selection mode hides the toolbar, summary and search box and shows the
        // selection bar with its counter. Leaving restores the bars by listType, as in onCreate,
        // and clears the adapter's selection.
        if (selectionMode == 0) {
            selectionMode = 1;
            toolbar.setVisibility(View.GONE);
            searchBar.show();
            searchSummaryLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            updateSelectionBar();
        } else {
            selectionMode = 0;
            toolbar.setVisibility(View.VISIBLE);
            searchBar.hide();
            if (listType == 5 || listType == 4) {
                searchSummaryLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                searchSummaryLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }
            // notifyDataSetChanged redraws the grid so the cleared selection marks disappear.
            listAdapter.clearSelection();
            listAdapter.notifyDataSetChanged();
        }
    }
    /** Select all entries */
    public void clearSelection() {
        // Marks every entry in the adapter and updates the bar's count.
        listAdapter.selectAll();
        updateSelectionBar();
    }
    /**
     * Update the selection bar label.
     */
    public void updateSelectionBar() {
        // Shows checked versus total rows; with 3 of 20 selected it passes 3 and 20. A null
        // selection list counts as 0.
        int count = itemCursor.getCount();
        int checkedCount = 0;
        List<Integer> ls = listAdapter.getSelectedPositions();
        if (ls != null) checkedCount = ls.size();
        searchBar.setCounter(checkedCount, count);
    }
    final void refreshView() {
        int total = 0;

        // Deletes through deleteTemplate: the current item in single mode, or each selected row in
        // selection mode, summing the counts it returns.
        if (selectionMode == 0) {
            // Single-delete, only delete the selected entry
            total = itemDao.deleteTemplate(itemId);
        } else {
            // Obtain selected items
            List<Integer> ls = listAdapter.getSelectedPositions();
            long id;
            if (ls != null && ls.size() > 0) {
                int total_count = ls.size();
                for (int i = 0; i < total_count; i++) {
                    // Selected positions are mapped to ids through itemCursor before any requery,
                    // so they refer to the rows that were picked.
                    itemCursor.moveToPosition(ls.get(i));
                    id = itemCursor.getLong(0);
                    int n = itemDao.deleteTemplate(id);
                    total = total + n;
                }
            }
        }
        // The toast reports the summed count, e.g. two deleted rows give "(2)"; a total of 0
        // reports failure.
        if (total > 0) {
            Toast toast = Toast.makeText(this, getString(R.string.share_delete_success) + " (" + total + ")",
                    Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Toast toast = Toast.makeText(this, R.string.share_delete_failed, Toast.LENGTH_SHORT);
            toast.show();
        }
        // The list, totals and chips are refreshed, then selection mode is left, which also clears
        // the adapter's selection.
        requeryCursor();
        updateSummary();
        updateGroupChips();
        if (selectionMode == 1) {
            toggleSelectionMode();
        }
    }
    final void applyTagSelection() {
        // Applies the checked tags in tagSelector to the current item, or to every selected row,
        // then refreshes and leaves selection mode like refreshView. No toast is shown here.
        if (selectionMode == 0) {
            // Single-item tagging, only update the selected entry
            applyTagsToItem(itemId);
        } else {
            // Multi-item selection tagging process
            List<Integer> ls = listAdapter.getSelectedPositions();
            long id;
            if (ls != null && ls.size() > 0) {
                for (int i = 0, n = ls.size(); i < n; i++) {
                    itemCursor.moveToPosition(ls.get(i));
                    id = itemCursor.getLong(0);
                    applyTagsToItem(id);
                }
            }
        }
        requeryCursor();
        updateSummary();
        updateGroupChips();

        if (selectionMode == 1) {
            toggleSelectionMode();
        }
    }
    /** Update tags of an item
     * */
    private void applyTagsToItem(long id) {
        // Remove all tags from the item
        itemDao.removeListItems(id);
        // Add checked tags to the item
        int qty = -1;
        // All of the item's tag links are removed first, so afterwards it carries only the checked
        // tags. An empty selector leaves it with none.
        if (tagSelector.items != null && tagSelector.items.size() > 0) {
            int n = tagSelector.items.size();
            for (int i = 0; i < n; i++) {
                if (tagSelector.items.get(i).checked) {
                    itemDao.addListItem(id, tagSelector.items.get(i).id);
                }
            }
            // Update quantity if necessary
            if (MyApp.upgraded && linkMarker.equals("1")) {
                // With link marker "1", the first checked tag's level becomes the quantity.
                // Example: if the first checked tag has level -1 and a later one has 5, the loop
                // stops at -1 and no quantity is written.
                for (int i = 0; i < n; i++) {
                    if (tagSelector.items.get(i).checked) {
                        qty = tagSelector.items.get(i).level;
                        break;
                    }
                }
                // Only a level of 0 or more is written. currentItem is kept in step so it holds
                // the new quantity.
                if (qty >= 0) {
                    if (currentItem != null) currentItem.quantity = qty;
                    itemDao.updateType(id, qty);
                }
            }
        }
    }
    /**
     * Assign the selected category to the current or selected items.
     */
    final void applyCategorySelection() {
        // Nothing to do when no category is selected
        if (categorySelector.selectedIndex >= 0) {
            // A negative selectedIndex skips the whole method, with no refresh or toast.
            long catId = categorySelector.items.get(categorySelector.selectedIndex).id;
            int affectedCount = 0;
            if (selectionMode == 0) {
                // Single mode assigns to itemId. Selection mode adds up assignCategory's counts
                // over the selected rows, e.g. three updated rows show "(3)".
                affectedCount = assignCategory(itemId, catId);
            } else {
                // Assign all selected entries
                List<Integer> ls = listAdapter.getSelectedPositions();
                long id;
                if (ls != null && ls.size() > 0) {
                    for (int i = 0, n = ls.size(); i < n; i++) {
                        itemCursor.moveToPosition(ls.get(i));
                        id = itemCursor.getLong(0);
                        affectedCount += assignCategory(id, catId);
                    }
                }
            }
            if (affectedCount > 0) {
                Toast toast = Toast.makeText(this, getString(R.string.share_update_success) + " (" + affectedCount + ")", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Toast toast = Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT);
                toast.show();
            }
            requeryCursor();
            updateSummary();
            updateGroupChips();
            if (selectionMode == 1) {
                toggleSelectionMode();
            }
        }
    }
    private int assignCategory(long id, long categoryId) {
        // Returns the row count from updateCategory. With link marker "2", the chosen category's
        // level, when 0 or more, is also written as quantity.
        int n = itemDao.updateCategory(id, categoryId);
        if (MyApp.upgraded && linkMarker.equals("2")) {
            int qty = categorySelector.items.get(categorySelector.selectedIndex).level;
            if (qty >= 0) {
                if (currentItem != null) currentItem.quantity = qty;
                itemDao.updateType(id, qty);
            }
        }
        return n;
    }
    /**
     * Assign the selected location to the current or selected items.
     */
    final void applyLocationSelection() {
        // Nothing to do when no location is selected
        if (locationSelector.selectedIndex >= 0) {
            // Same flow as applyCategorySelection, using locationSelector and assignLocation.
            long locationId = locationSelector.items.get(locationSelector.selectedIndex).id;
            int affectedCount = 0;
            if (selectionMode == 0) {
                affectedCount = assignLocation(itemId, locationId);
            } else {
                // Assign all selected entries
                List<Integer> ls = listAdapter.getSelectedPositions();
                long id;
                if (ls != null && ls.size() > 0) {
                    for (int i = 0, n = ls.size(); i < n; i++) {
                        itemCursor.moveToPosition(ls.get(i));
                        id = itemCursor.getLong(0);
                        affectedCount += assignLocation(id, locationId);
                    }
                }
            }
            if (affectedCount > 0) {
                Toast toast = Toast.makeText(this, getString(R.string.share_update_success) + " (" + affectedCount + ")", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Toast toast = Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT);
                toast.show();
            }
            requeryCursor();
            updateSummary();
            updateGroupChips();
            if (selectionMode == 1) {
                toggleSelectionMode();
            }
        }
    }
    private int assignLocation(long id, long locationId) {
        // Writes the location through itemDao.updateTag and returns its count. With link marker
        // "3", the chosen location's level, when 0 or more, becomes the quantity.
        int n = itemDao.updateTag(id, locationId);
        if (MyApp.upgraded && linkMarker.equals("3")) {
            int qty = locationSelector.items.get(locationSelector.selectedIndex).level;
            if (qty >= 0) {
                itemDao.updateType(id, qty);
            }
        }
        return n;
    }
}
