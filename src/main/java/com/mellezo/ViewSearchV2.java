/*
 * The activity edits search conditions for entries. onCreate loads a stored SearchData by the id
 * in the "mExtraSearchid" extra, or starts a blank one, and refreshSearchViews copies it into the
 * form. collectSearchFields copies the form back and has EntrySearch derive the SQL selection.
 * Tags, categories and locations are picked in multi-choice dialogs backed by ChoiceList filters,
 * which refreshSearchOptions reloads; the two dates come from reusable DatePickerFragment
 * instances. Menu actions show numbered managed dialogs, and onActivityResult takes barcode scans
 * and reminder settings. The database opened in onCreate is closed in onDestroy, after the
 * saved-search cursor.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.mellezo.mod.alarm.ReminderScheduler;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.select.ChoiceList;
import com.britenex.share.utils.DateFormatter;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntrySearch;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.mellezo.data.ReminderOper;
import com.mellezo.data.SearchData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// -------------------------------------------------------------------
// Search form; also edits a saved search (mExtraSearchid, -1 = blank form)
// -------------------------------------------------------------------
public class ViewSearchV2 extends android.support.v7.a.u {
    /** Tag operator (SearchData.selectionTagOp) */
    static final String[] modeNames = new String[] { "OR", "AND" };

    /**
     * The search shown in the form; an id above 0 means it is stored, which is what enables
     * rename, delete, update and the reminder views.
     */
    SearchData searchData;
    /**
     * Loads and stores searches here: getReminder by id, getAllReminders for the picker, and
     * updateReminderAlarm for reminder settings.
     */
    ReminderOper searchStore;
    /**
     * Supplies the label lists behind the three filters and is also handed to
     * queryBuilder.setSearch when the SQL is built.
     */
    LabelOperations searchContext;
    EntrySearch queryBuilder;
    /**
     * Shared by searchStore and searchContext; opened in onCreate and closed in onDestroy.
     */
    private DBAdapter dbHelper;
    /**
     * Replaced each time the picker dialog is built; the previous cursor is closed first, and the
     * last one is closed in onDestroy.
     */
    Cursor searchCursor; // saved searches for the picker

    /**
     * Recreated by refreshSearchOptions; their selections travel to and from SearchData as id text
     * (getSelectedIdsText / selectFromCsv).
     */
    ChoiceList tagFilter, categoryFilter, locationFilter;
    TextView tagLabel, categoryLabel, locationLabel;
    /**
     * Epoch milliseconds of the period bounds; 0 or below means no bound and the button shows
     * "----".
     */
    long startDateMillis, endDateMillis;
    /**
     * One flag serves both pickers, so it describes whichever picker was opened last.
     */
    boolean unsetDateOnCancel;  // the open date picker found its date unset
    Button startDateButton, endDateButton, modeButton;
    /**
     * Index into modeNames: 0 is OR, 1 is AND.
     */
    int modeIndex;
    /**
     * Assigned only when dialogs 12 and 13 are created, so they stay null until those dialogs are
     * first shown.
     */
    EditText newNameEdit, renameEdit;
    /**
     * Copies of the app selection, the SQL selection and the description from the last
     * collectSearchFields call.
     */
    String condition1, condition2, condition3;

    Toolbar toolbar;
    private TextView titleView, reminderView;
    private EditText codeEdit, wordEdit, priceFromEdit, priceToEdit, qtyFromEdit, qtyToEdit;
    private CheckBox qtyMinCheck;
    private Button updateButton;
    private ImageView reminderIcon;
    private DatePickerFragment startDatePicker, endDatePicker;

    // =======================================================================
    //  Activity Lifecycle
    // =======================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays -1 when there are no extras, which gives a blank form.
        long searchId = -1L;
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            searchId = extra.getLong("mExtraSearchid", -1L);
        }
        if (MyApp.debugMode) Log.e("ViewSearchV2", "mExtraSearchid:" + searchId);

        // Both helpers get the same DBAdapter; the layout is set up before the database opens, and
        // the open must come before any query below.
        dbHelper = new DBAdapter(this);
        searchStore = new ReminderOper(this, dbHelper);
        searchContext = new LabelOperations(this, dbHelper);
        queryBuilder = new EntrySearch();
        initViews();
        dbHelper.open();

        searchData = null;
        // Only positive ids are looked up; a failed lookup returning null falls back to a new
        // SearchData, so searchData is never null afterwards.
        if (searchId > 0L) searchData = searchStore.getReminder(searchId);
        if (searchData == null) searchData = new SearchData();
        // Must come before refreshSearchViews, which calls selectFromCsv on the filters that this
        // method creates.
        refreshSearchOptions();
        refreshSearchViews();
    }
    @Override
    protected void onDestroy() {
        // The cursor is closed before the database it was read from.
        if (searchCursor != null) {
            searchCursor.close();
        }
        dbHelper.close();
        super.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (MyApp.debugMode) Log.e("ViewSearchV2", "onSaveInstanceState");
    }

    // -----------------------------------------------------------------------
    // Option menu
    // -----------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item ids 0 to 3 given here are the cases handled in onOptionsItemSelected.
        menu.add(0, 0, 0, "Saved searches").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 1, "Save as");
        menu.add(0, 2, 2, R.string.share_rename);
        menu.add(0, 3, 3, R.string.share_delete);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Dropping the cached dialog makes onCreateDialog build the picker again, so
                // searches saved since the last showing appear.
                removeDialog(15);
                showDialog(15);
                return true;
            case 1:
                showDialog(12);
                return true;
            case 2:
                // Rename and delete act on a stored row, so an unsaved search (id 0 or below) gets
                // only a toast.
                if (searchData.id > 0) showDialog(13);
                else Toast.makeText(this, "Save the search first", Toast.LENGTH_SHORT).show();
                return true;
            case 3:
                if (searchData.id > 0) showDialog(14);
                else Toast.makeText(this, "Save the search first", Toast.LENGTH_SHORT).show();
                return true;
        }
        // Unknown ids are reported as handled too.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            // A non-empty scan is put into the code field and the search button's listener is run
            // on it, as if the button had been pressed.
            case 49374:
                // Barcode scan: search the local database for the code
                String contents = data.getStringExtra("SCAN_RESULT");
                if (contents != null && contents.length() != 0) {
                    codeEdit.setText(contents);
                    new ViewSearchV2SearchClickListener(this).onClick(codeEdit);
                } else {
                    Toast.makeText(this, "Cannot run search.\nNo selection condition given.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 102:
                // Reminder set in EditReminder: store and schedule it
                if (data.getLongExtra("mExtraSearchid", -1L) != searchData.id) break;
                ReminderScheduler scheduler = new ReminderScheduler(this);
                // The old schedule is cancelled before the interval fields are overwritten, so
                // cancelEvent sees the values it was scheduled with.
                scheduler.cancelEvent(searchData);
                searchData.intervalType = data.getIntExtra("mExtraSearchIntType", 0);
                searchData.intervalValue = data.getStringExtra("mExtraSearchIntVal");
                if (searchData.intervalValue == null) searchData.intervalValue = "";
                // A missing reminder time falls back to the current time.
                searchData.reminderTime = data.getLongExtra("mExtraSearchRemTime", System.currentTimeMillis());
                // The alarm is scheduled again only when the update changed at least one row and
                // the search is active (state 1).
                if (searchStore.updateReminderAlarm(searchData.id, searchData.intervalType,
                        searchData.intervalValue, searchData.reminderTime) > 0) {
                    if (searchData.getActiveState() == 1) scheduler.scheduleEvent(searchData);
                    Toast.makeText(this, R.string.share_update_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
                }
                // Redraws the reminder label from the new interval and time, on success and on
                // failure alike.
                refreshSearchViews();
                break;
        }
    }

    // =======================================================================
    //  Dialog
    // =======================================================================
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Ids 0, 1 and 2 are the tag, category and location pickers; each is built from its
            // filter's names and checked states at creation time.
            case 0:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_tag)
                    .setMultiChoiceItems(tagFilter.getDisplayNames(), tagFilter.getCheckedStates(), new ViewSearchV2TagCheckListener(this))
                    .setPositiveButton(R.string.share_close, null)
                    .create();
            case 1:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_category)
                    .setMultiChoiceItems(categoryFilter.getDisplayNames(), categoryFilter.getCheckedStates(), new ViewSearchV2CategoryCheckListener(this))
                    .setPositiveButton(R.string.share_close, null)
                    .create();
            case 2:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_location)
                    .setMultiChoiceItems(locationFilter.getDisplayNames(), locationFilter.getCheckedStates(), new ViewSearchV2LocationCheckListener(this))
                    .setPositiveButton(R.string.share_close, null)
                    .create();
            // The edit field is kept in a field so onPrepareDialog can refill it on every showing
            // of the cached dialog.
            case 12:
                View createView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
                newNameEdit = (EditText) createView.findViewById(R.id.et_01);
                return new AlertDialog.Builder(this)
                    .setTitle("Save search as")
                    .setView(createView)
                    .setPositiveButton(R.string.share_save, new ViewSearchV2CreateListener(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            case 13:
                View renameView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
                renameEdit = (EditText) renameView.findViewById(R.id.et_01);
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_rename)
                    .setView(renameView)
                    .setPositiveButton(R.string.share_save, new ViewSearchV2UpdateConfirmListener(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            // The confirm listener receives only the activity, so it acts on whatever searchData
            // holds when OK is pressed.
            case 14:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_delete)
                    .setMessage("This saved search will be deleted.")
                    .setPositiveButton(R.string.share_ok, new ViewSearchV2DeleteConfirmListener(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            // May return null when nothing is saved, in which case no dialog appears.
            case 15:
                return createSavedSearchDialog();
        }
        return null;
    }
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before every showing, so both name dialogs start from the current title even though
        // the dialog object is reused.
        switch (id) {
            case 12:
                newNameEdit.setText(searchData.title);
                break;
            case 13:
                renameEdit.setText(searchData.title);
                break;
        }
    }
    /** Saved-search picker */
    public Dialog createSavedSearchDialog() {
        // The previous picker's cursor is closed before the query runs again.
        if (searchCursor != null) searchCursor.close();
        searchCursor = searchStore.getAllReminders();
        List<String> titles = new ArrayList<String>();
        // Titles come from column 1 in cursor order, so a list position names the same row as the
        // cursor position.
        for (int i = 0, n = searchCursor.getCount(); i < n; i++) {
            searchCursor.moveToPosition(i);
            titles.add(searchCursor.getString(1));
        }
        // With no saved searches, a toast replaces the dialog and null is returned.
        if (titles.size() == 0) {
            Toast.makeText(this, "No saved search", Toast.LENGTH_SHORT).show();
            return null;
        }
        return new com.afollestad.materialdialogs.m(this)
            .a("Saved searches")
            .a(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles), new ViewSearchV2PickItemListener(this))
            .d();
    }
    public void showStartDatePicker() {
        // Taken before the default below is written, so it records whether the start date was
        // unset when the picker opened.
        unsetDateOnCancel = startDateMillis <= 0L;
        // An unset start defaults to midnight today, e.g. 00:00:00.000 of the current day, so the
        // whole day is included.
        if (startDateMillis <= 0L) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            startDateMillis = cal.getTimeInMillis();
        }
        // The picker is created once and reused; the date given to newInstance is replaced by
        // setDate before every showing.
        if (startDatePicker == null) {
            startDatePicker = DatePickerFragment.newInstance(new ViewSearchV2StartDateListener(this), 1999, 2, 28, true);
            startDatePicker.setOptions(true, false, true);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startDateMillis);
        // Calendar.MONTH is zero-based and is passed on unchanged.
        startDatePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        startDatePicker.show(getFragmentManager(), "mStartDatePickerDialog");
    }
    public void showEndDatePicker() {
        // Same scheme as the start picker, but for the end date.
        unsetDateOnCancel = endDateMillis <= 0L;
        // An unset end defaults to 23:59:59.999 today, the last millisecond of the day.
        if (endDateMillis <= 0L) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            endDateMillis = cal.getTimeInMillis();
        }
        if (endDatePicker == null) {
            endDatePicker = DatePickerFragment.newInstance(new ViewSearchV2EndDateListener(this), 1999, 2, 28, true);
            endDatePicker.setOptions(true, false, true);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(endDateMillis);
        endDatePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        endDatePicker.show(getFragmentManager(), "mEndDatePickerDialog");
    }

    ////////////////////////////////////////////////////////////////////////////
    // UI
    ////////////////////////////////////////////////////////////////////////////
    public void initViews() {
        setContentView(R.layout.view_search_v2);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        android.support.v7.a.a_2 actionBar = h();
        actionBar.a(false);
        actionBar.a(new ColorDrawable(ThemeColors.primaryColors[MyApp.themeIndex]));

        titleView = (TextView) findViewById(R.id.tv_title);
        codeEdit = (EditText) findViewById(R.id.et_code);
        wordEdit = (EditText) findViewById(R.id.et_word);
        tagLabel = (TextView) findViewById(R.id.tv_tag);
        categoryLabel = (TextView) findViewById(R.id.tv_cat);
        locationLabel = (TextView) findViewById(R.id.tv_loc);
        modeButton = (Button) findViewById(R.id.bt_mode);
        startDateButton = (Button) findViewById(R.id.bt_date_from);
        endDateButton = (Button) findViewById(R.id.bt_date_to);
        priceFromEdit = (EditText) findViewById(R.id.et_price_from);
        priceToEdit = (EditText) findViewById(R.id.et_price_to);
        qtyFromEdit = (EditText) findViewById(R.id.et_qty_from);
        qtyToEdit = (EditText) findViewById(R.id.et_qty_to);
        qtyMinCheck = (CheckBox) findViewById(R.id.cb_qtymin);
        reminderIcon = (ImageView) findViewById(R.id.iv_reminder);
        reminderView = (TextView) findViewById(R.id.tv_reminder);
        updateButton = (Button) findViewById(R.id.bt_update);

        // Every listener receives the activity itself, so they all read and change this instance's
        // fields.
        titleView.setOnClickListener(new ViewSearchV2Dialog13Listener(this));
        findViewById(R.id.iv_scanner).setOnClickListener(new ViewSearchV2LocalSearchListener(this));
        findViewById(R.id.bt_tag).setOnClickListener(new ViewSearchV2TagDialogListener(this));
        findViewById(R.id.bt_cat).setOnClickListener(new ViewSearchV2CategoryDialogListener(this));
        findViewById(R.id.bt_loc).setOnClickListener(new ViewSearchV2LocationDialogListener(this));
        modeButton.setOnClickListener(new ViewSearchV2ToggleModeListener(this));
        startDateButton.setOnClickListener(new ViewSearchV2StartDateButtonListener(this));
        endDateButton.setOnClickListener(new ViewSearchV2EndDateButtonListener(this));
        reminderIcon.setOnClickListener(new ViewSearchV2OpenEntryListener(this));
        reminderView.setOnClickListener(new ViewSearchV2OpenEntryAltListener(this));
        findViewById(R.id.bt_search).setOnClickListener(new ViewSearchV2SearchClickListener(this));
        updateButton.setOnClickListener(new ViewSearchV2UpdateListener(this));
        findViewById(R.id.bt_saveas).setOnClickListener(new ViewSearchV2Dialog12Listener(this));
        findViewById(R.id.bt_reset).setOnClickListener(new ViewSearchV2ResetListener(this));
    }
    /** Form views -> searchData (selection string and its SQL too) */
    public void collectSearchFields() {
        // Text conditions are trimmed, so a field holding only spaces yields an empty condition.
        searchData.selectionCode = codeEdit.getText().toString().trim();
        searchData.selectionWord = wordEdit.getText().toString().trim();
        searchData.selectionTag = tagFilter.getSelectedIdsText();
        // The tag operator is the text "OR" or "AND" taken from modeNames by modeIndex.
        searchData.selectionTagOp = modeNames[modeIndex];
        searchData.selectionCat = categoryFilter.getSelectedIdsText();
        searchData.selectionLoc = locationFilter.getSelectedIdsText();
        // Dates are copied as they are, including 0 or below for an unset bound.
        searchData.selectionPeriodFrom = startDateMillis;
        searchData.selectionPeriodTo = endDateMillis;
        searchData.selectionPriceFrom = priceFromEdit.getText().toString().trim();
        searchData.selectionPriceTo = priceToEdit.getText().toString().trim();
        searchData.selectionQtyFrom = qtyFromEdit.getText().toString().trim();
        searchData.selectionQtyTo = qtyToEdit.getText().toString().trim();
        searchData.selectionQtyMin = qtyMinCheck.isChecked();
        // The app selection is built first, then EntrySearch derives the SQL from the completed
        // searchData.
        searchData.buildSelection();

        queryBuilder.setSearch(searchContext, searchData);
        // Overwrites any earlier SQL, so the stored SQL always matches the form as just read.
        searchData.sql = queryBuilder.selection;
        condition1 = searchData.selection;
        condition2 = queryBuilder.selection;
        condition3 = queryBuilder.description;
    }
    /** searchData -> form views */
    public void refreshSearchViews() {
        // A null tag operator is treated as an uninitialised selection and cleared before the
        // fields below read it.
        if (searchData.selectionTagOp == null) searchData.clearSelection();
        // The stored title is shown only for a saved search with a non-empty title; otherwise the
        // placeholder is shown.
        if (searchData.id > 0 && searchData.title != null && searchData.title.length() > 0) {
            titleView.setText(searchData.title);
        } else {
            titleView.setText("New search");
        }
        codeEdit.setText(searchData.selectionCode);
        wordEdit.setText(searchData.selectionWord);
        priceFromEdit.setText(searchData.selectionPriceFrom);
        priceToEdit.setText(searchData.selectionPriceTo);
        qtyFromEdit.setText(searchData.selectionQtyFrom);
        qtyToEdit.setText(searchData.selectionQtyTo);
        qtyMinCheck.setChecked(searchData.selectionQtyMin);
        // Any operator text other than exactly "AND" gives index 0 (OR).
        modeIndex = "AND".equals(searchData.selectionTagOp) ? 1 : 0;
        modeButton.setText(modeNames[modeIndex]);
        // The dates are copied back into the activity so the pickers and collectSearchFields start
        // from the stored search.
        startDateMillis = searchData.selectionPeriodFrom;
        endDateMillis = searchData.selectionPeriodTo;
        updateDateButton(startDateMillis, startDateButton);
        updateDateButton(endDateMillis, endDateButton);
        // The filters are reselected from the stored id text, replacing any checks made in the
        // dialogs.
        tagFilter.selectFromCsv(searchData.selectionTag);
        categoryFilter.selectFromCsv(searchData.selectionCat);
        locationFilter.selectFromCsv(searchData.selectionLoc);

        // Reminder and saved-search actions need a saved search
        boolean saved = searchData.id > 0;
        // Interval type 0 shows the first short repeat label; any other type shows the interval
        // label followed by the time label.
        if (searchData.intervalType == 0) {
            reminderView.setText(ReminderOper.repeatLabelsShort[0]);
        } else {
            reminderView.setText(searchData.getIntervalLabel(this) + " " + searchData.getTimeLabel(this));
        }
        reminderView.setEnabled(saved);
        reminderIcon.setEnabled(saved);
        updateButton.setEnabled(saved);
        titleView.setEnabled(saved);
        updateSearchLabels();
    }
    /** Reload the tag, category and location filters */
    public void refreshSearchOptions() {
        // The first argument is the label kind: 0 for tags, 1 for categories, 2 for locations.
        tagFilter = searchContext.createFilteredLabelList(0, -1);
        categoryFilter = searchContext.createFilteredLabelList(1, -1);
        locationFilter = searchContext.createFilteredLabelList(2, -1);
        // New filter objects start with nothing checked, so the saved selection is applied again.
        tagFilter.selectFromCsv(searchData.selectionTag);
        categoryFilter.selectFromCsv(searchData.selectionCat);
        locationFilter.selectFromCsv(searchData.selectionLoc);
        updateSearchLabels();
    }
    public void updateSearchLabels() {
        tagLabel.setText(tagFilter.getSelectedLabels());
        categoryLabel.setText(categoryFilter.getSelectedLabels());
        locationLabel.setText(locationFilter.getSelectedLabels());
    }
    public void updateDateButton(long millis, Button b) {
        // A positive time is formatted with MyApp.dateFormat; 0 or below shows "----".
        if (millis > 0L) {
            b.setText(DateFormatter.formatDate(MyApp.dateFormat, millis));
        } else {
            b.setText("----");
        }
    }
}
