/*
 * Lists check-in and check-out entries from the database, either for one item or for all items,
 * filtered by a search text and ordered and detailed by two stored preferences. onResume loads
 * those preferences, then reloadList replaces the shared cursor and builds a fresh adapter over
 * it, then refreshView sets the title and entry count. Delete, copy and filter actions end the
 * same way. In multi-selection mode the selection bar takes the place of the toolbar and search
 * row, and the adapter's selected positions index rows of the current cursor, so they are read
 * before any reload. Sending checks that there are rows, fixes CSV as the format and starts
 * CreateExportFileThread behind a progress dialog.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.mellezo.adapter.TrnxListAdapter;
import com.britenex.mellezo.mod.xml.GoogleApiHelper;
import com.britenex.share.mod.dialog.SearchLink;
import com.britenex.share.mod.theme.ThemeColors;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.IconRowHolder;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.mellezo.data.ShareDialogs;
import com.mellezo.data.TrnxEntry;
import com.mellezo.data.TrnxOper;
import com.torletor.share.mod.api.google.GoogleOAuth;

import java.util.List;

// -------------------------------------------------------------------
// Check in & out entries of one item (mExtraId), or of every item (-1)
// -------------------------------------------------------------------
public class ListTranx extends android.support.v7.a.u {
    /**
     * onCreate turns both a missing extra and an explicit 0 into -1, so every later test only
     * checks itemId > 0.
     */
    private long itemId; // item whose entries are listed, -1 = all items
    /**
     * Stays empty for the all-items listing; startSend copies it into csvHeader.
     */
    private String itemTitle = "";

    /**
     * Closed and replaced by each reloadList and closed in onDestroy; counts, selections, deletes,
     * copies and CSV export all read rows from it by position.
     */
    Cursor cursor; // the entries for this listing
    /**
     * Entry the context menu acts on; acceptDialog treats null as a failed delete.
     */
    TrnxEntry selectedEntry;
    int selectedPosition;

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Indexes into TrnxOper.noteTypeLabels and TrnxOper.sortOrders, kept in range by
     * loadPreferences.
     */
    int detailLevel, sortOrder;
    int selectionMode = 0;  // 0 = single selection,  1 = multiple selection

    private DBAdapter dbHelper;
    private ItemRepository itemStore;
    private TrnxOper tranxStore;

    Toolbar toolbar;
    private EditText searchEditText;
    private TextView summaryView;
    private LinearLayout searchLayout;
    private ListView entryList;
    TrnxListAdapter listAdapter;
    private IconRowHolder selectionBar;

    // Export & send
    int exportMode;         // 0 = SD card, 1 = email, 2 = Google Drive
    int exportFormatIndex;  // index into ShareDialogs.fileExtensions
    int resultCode;
    String exportFileName, resultMessage, resultDetail, csvHeader;
    ProgressDialog progressDialog;
    GoogleOAuth accountHelper;
    GoogleApiHelper driveHelper;
    final Handler handler = new ExportResultHandler(this);

    // =======================================================================
    //  Activity Lifecycle
    // =======================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemId = -1L;
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            itemId = extra.getLong("mExtraId", -1L);
        }
        if (itemId == 0L) itemId = -1L;
        if (MyApp.debugMode) Log.e("ListTranx", "mExtraId:" + itemId);

        dbHelper = new DBAdapter(this);
        itemStore = new ItemRepository(this, dbHelper);
        tranxStore = new TrnxOper(this, dbHelper);
        accountHelper = new GoogleOAuth(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        initViews();
        entryList.setOnItemClickListener(new ItemClickListener(this));
        entryList.setOnCreateContextMenuListener(new EntryContextMenuListener(this));
        // Opened before onResume runs the first query and before the title lookup below.
        dbHelper.open();
        // Read once here, so the title stays the same for the life of the activity.
        if (itemId > 0L) itemTitle = itemStore.getTitle(itemId);
    }
    @Override
    protected void onResume() {
        super.onResume();
        accountHelper.loadRefreshToken();
        // Preferences come first because the query uses sortOrder and the adapter uses
        // detailLevel; refreshView comes last because its count reads the new cursor.
        loadPreferences();
        reloadList();
        refreshView();
    }
    @Override
    protected void onDestroy() {
        if (MyApp.debugMode) Log.e("ListTranx", "onDestroy");
        // The cursor is closed before the database it came from.
        if (cursor != null) {
            cursor.close();
        }
        dbHelper.close();
        super.onDestroy();
    }
    public void loadPreferences() {
        // Both values are read and clamped on each resume; e.g. a stored sortOrder of -2, or one
        // past the end of sortOrders, falls back to 3, and a bad detailLevel falls back to 0.
        detailLevel = prefs.getInt("key_isttrnx_detail_level", 0);
        sortOrder = prefs.getInt("key_listtrnx_sort_order", 3);
        if (detailLevel < 0 || detailLevel >= TrnxOper.noteTypeLabels.length) detailLevel = 0;
        if (sortOrder < 0 || sortOrder >= TrnxOper.sortOrders.length) sortOrder = 3;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (MyApp.debugMode) Log.e("ListTranx", "onSaveInstanceState");
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onBackPressed() {
        // In multi-selection, Back only leaves that mode.
        if (selectionMode == 1) {
            toggleSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

    // -----------------------------------------------------------------------
    // Option menu
    // -----------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Ids 0, 1, 2, 31 and 32 are the cases handled in onOptionsItemSelected; the submenu
        // itself (30) has no case.
        menu.add(0, 0, 0, R.string.share_select).setIcon(R.drawable.ic_md_check_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 0, "New check in & out").setIcon(R.drawable.ic_md_add_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 2, 0, R.string.share_send).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        SubMenu m2 = menu.addSubMenu(0, 30, 99, R.string.share_scr_settings);
        m2.add(1, 32, 5, R.string.share_display_option);
        m2.add(1, 31, 6, R.string.share_sort_option);
        m2.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                toggleSelectionMode();
                return true;
            case 1:
                // New entry: for this item, or pick the item by scanning
                if (itemId > 0L) {
                    Navigator.startNewTranx(this, itemId, -1L);
                } else {
                    Navigator.startTranxWithOptions(this, -1L, -1L, false, true);
                }
                return true;
            case 2:
                // Removing first makes onCreateDialog build the send dialog again instead of
                // showing the cached one.
                removeDialog(92);
                showDialog(92);
                return true;
            case 32:
                showDialog(93);
                return true;
            case 31:
                showDialog(91);
                return true;
        }
        // Unhandled ids, such as the submenu, are still reported as consumed.
        return true;
    }
    /**
     * Context menu handler (EntryContextMenuListener).
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every case reads selectedEntry.id, so it must be set before this menu shows; case 3 only
        // opens confirmation dialog 1.
        switch (item.getItemId()) {
            case 0:
                Navigator.startEditTranx(this, selectedEntry.id);
                return true;
            case 1:
                // Opposite check in / check out
                Navigator.startTranxVariant(this, selectedEntry.id);
                return true;
            case 2:
                Navigator.startDuplicateTranx(this, selectedEntry.id);
                return true;
            case 3:
                showDialog(1);
                return true;
        }
        return true;
    }

    // =======================================================================
    //  Dialog
    // =======================================================================
    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids: 1 deletes the context-menu entry, 2 and 3 delete or copy the multi-selection, 91
        // and 93 pick the sort order and detail level, and 92 offers the send targets; any other
        // id gives null.
        switch (id) {
            case 1:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_delete)
                    .setMessage("This check in & out entry will be deleted.")
                    .setPositiveButton(R.string.share_ok, new ListTranxAcceptClick(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            case 2:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_delete)
                    .setMessage("Selected check in & out entries will be deleted.")
                    .setPositiveButton(R.string.share_ok, new ListTranxConfirmClick(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            case 3:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_duplicate)
                    .setMessage("Selected check in & out entries will be copied with the current date & time.")
                    .setPositiveButton(R.string.share_ok, new ListTranxProceedClick(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            case 91:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_sort_option)
                    .setSingleChoiceItems(TrnxOper.sortLabels, sortOrder, new SortOrderClick(this))
                    .setNegativeButton(R.string.share_close, null)
                    .create();
            case 93:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_display_option)
                    .setSingleChoiceItems(TrnxOper.noteTypeLabels, detailLevel, new DetailLevelClick(this))
                    .setNegativeButton(R.string.share_close, null)
                    .create();
            case 92:
                SearchLink[] sendChoices = {
                    new SearchLink("SD card", R.drawable.ic_menuc_folder),
                    new SearchLink("Email. CSV", R.drawable.ic_launcher_email),
                    new SearchLink("Google Drive", R.drawable.logo_gdrive)
                };
                return ShareDialogs.createSendDialog(this, sendChoices);
        }
        return null;
    }
    /** Delete the entry picked from the context menu */
    public void acceptDialog() {
        // The null check comes first, so a missing entry counts as a failed delete; success means
        // deleteTrnx returned more than 0.
        if (selectedEntry != null && tranxStore.deleteTrnx(selectedEntry) > 0) {
            Toast.makeText(this, R.string.share_delete_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
        }
        // Reloaded on failure too, so the list matches the database either way.
        reloadList();
        refreshView();
    }
    /** Delete the selected entries */
    public void confirmDialog() {
        int total = 0;
        // Positions refer to the cursor still open from the last reload. It is not re-queried
        // during the loop, so each position keeps pointing at the same row even after earlier rows
        // are deleted.
        List<Integer> ls = listAdapter.getSelectedPositions();
        if (ls != null) {
            for (int i = 0, n = ls.size(); i < n; i++) {
                cursor.moveToPosition(ls.get(i));
                // total sums deleteTrnx's return values; e.g. three selected rows each returning 1
                // give the toast suffix "(3)".
                total += tranxStore.deleteTrnx(new TrnxEntry(cursor));
            }
        }
        if (total > 0) {
            Toast.makeText(this, getString(R.string.share_delete_success) + " (" + total + ")", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
        }
        // The dialog is opened from the selection bar, so this toggle leaves selection mode and
        // clears the adapter's marks before the reload.
        toggleSelectionMode();
        reloadList();
        refreshView();
    }
    /** Copy the selected entries, dated now */
    public void proceedDialog() {
        int total = 0;
        List<Integer> ls = listAdapter.getSelectedPositions();
        if (ls != null) {
            for (int i = 0, n = ls.size(); i < n; i++) {
                cursor.moveToPosition(ls.get(i));
                TrnxEntry entry = new TrnxEntry(cursor);
                // Only the creation time is replaced, so the copy is dated now and keeps the other
                // fields read from the row.
                entry.created = System.currentTimeMillis();
                // Unlike the delete loop, this counts one per successful insert.
                if (tranxStore.insertTrnx(entry) > 0) total++;
            }
        }
        if (total > 0) {
            Toast.makeText(this, getString(R.string.share_created) + " (" + total + ")", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
        toggleSelectionMode();
        reloadList();
        refreshView();
    }

    ////////////////////////////////////////////////////////////////////////////
    // UI
    ////////////////////////////////////////////////////////////////////////////
    public void initViews() {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.list_tranx);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        android.support.v7.a.a_2 actionBar = h();
        actionBar.a(false);
        actionBar.a(new ColorDrawable(ThemeColors.primaryColors[MyApp.themeIndex]));

        selectionBar = new IconRowHolder(this, (LinearLayout) findViewById(R.id.ll_sb), IconRowHolder.iconIds);
        // Hidden until toggleSelectionMode shows it.
        selectionBar.hide();

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchEditText = (EditText) searchLayout.findViewById(R.id.et_01);
        // Each edit of the search text goes to SearchTextWatcher.
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        summaryView = (TextView) findViewById(R.id.tv_summary);
        entryList = (ListView) findViewById(R.id.lv_01);
    }
    /** Selection bar (IconRowHolder): check, -, -, copy, delete */
    public void onActionClick(int viewId) {
        // Copy (iv_04) and delete (iv_05) are refused while selectionBar.currentIndex is 0 or
        // less; select-all and the close icon always work.
        if ((viewId == R.id.iv_04 || viewId == R.id.iv_05) && selectionBar.currentIndex <= 0) {
            Toast.makeText(this, "No entry selected", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (viewId) {
            case R.id.iv_01:
                toggleSelectionMode();
                break;
            case R.id.tv_01:
                // Select all
                listAdapter.selectAll();
                // The counter is updated right after select-all so the bar shows the new count.
                refreshSelection();
                break;
            case R.id.iv_04:
                showDialog(3);
                break;
            case R.id.iv_05:
                showDialog(2);
                break;
        }
    }
    public void toggleSelectionMode() {
        // Entering hides the toolbar and search row so the bar takes their place; leaving clears
        // the adapter's selection and redraws the rows without marks.
        if (selectionMode == 0) {
            selectionMode = 1;
            toolbar.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            selectionBar.show();
            refreshSelection();
        } else {
            selectionMode = 0;
            toolbar.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            selectionBar.hide();
            listAdapter.clearSelection();
            listAdapter.notifyDataSetChanged();
        }
    }
    /** Selected / total counter of the selection bar */
    public void refreshSelection() {
        List<Integer> ls = listAdapter.getSelectedPositions();
        // A null selection list counts as 0; e.g. 2 picked of 15 rows gives setCounter(2, 15).
        selectionBar.setCounter(ls != null ? ls.size() : 0, cursor.getCount());
    }
    /** Title and summary */
    public void refreshView() {
        if (itemId > 0L) {
            setTitle(itemTitle);
        } else {
            setTitle("Check in & out entries");
        }
        refreshCount();
    }
    /** Number of listed entries (and the item's stock from all its entries) */
    public void refreshCount() {
        // With one item, totals[1] from getItemCounts is appended, e.g. "12 entries,  total
        // quantity: 40"; that call receives only the item id, not the search text.
        int count = cursor != null ? cursor.getCount() : 0;
        String text = count + " entries";
        if (itemId > 0L) {
            int[] totals = tranxStore.getItemCounts(itemId);
            text = text + ",  total quantity: " + totals[1];
        }
        summaryView.setText(text);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Cursor
    ////////////////////////////////////////////////////////////////////////////
    /** Query the entries with the search text, sort order and detail level */
    public void reloadList() {
        // The old cursor is closed first because this method replaces it.
        if (cursor != null) {
            cursor.close();
        }
        String word = searchEditText.getText().toString();
        StringBuilder where = new StringBuilder();
        String[] args = null;
        // The item filter goes into the WHERE text directly, while the search word is passed as a
        // bound argument wrapped in %. E.g. item 5 and word box give "inte01=5 AND text01 LIKE ?"
        // with {"%box%"}; with neither, the selection is null.
        if (itemId > 0L) {
            where.append("inte01=" + itemId);
        }
        if (word.length() > 0) {
            if (where.length() > 0) where.append(" AND ");
            where.append("text01 LIKE ?");
            args = new String[] { "%" + word + "%" };
        }
        cursor = tranxStore.searchTrnx(TrnxOper.defaultColumns, where.length() > 0 ? where.toString() : null,
                args, TrnxOper.sortOrders[sortOrder]);
        // A new adapter is built each time, so any earlier selection is gone; its mode argument is
        // 1 for one item and 0 for all items.
        listAdapter = new TrnxListAdapter(this, R.layout.list_tranx_detail, cursor, dbHelper,
                itemId > 0L ? 1 : 0, detailLevel);
        entryList.setAdapter(listAdapter);
    }
    /** Search text changed */
    public void applyFilter() {
        reloadList();
        // In selection mode the counter is redrawn against the new cursor's count.
        if (selectionMode == 1) refreshSelection();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Export & send (ShareDialogs send list: 0 SD card, 1 email, 2 Google Drive)
    ////////////////////////////////////////////////////////////////////////////
    public void startSend(int option) {
        // A null or empty cursor stops here, before any dialog or thread.
        if (cursor == null || cursor.getCount() == 0) {
            Toast.makeText(this, "No entries to send", Toast.LENGTH_SHORT).show();
            return;
        }
        exportMode = option;
        exportFormatIndex = 1; // csv
        // Empty for the all-items listing, since itemTitle is only set for one item.
        csvHeader = itemTitle;
        // The progress dialog is up before the export thread starts.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
        new CreateExportFileThread(this).start();
    }
    /** After the CSV file is written: upload it to Google Drive */
    public void uploadExport() {
        // A new progress dialog covers the upload thread.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
        new SendCsvThread(this).start();
    }
    /** CSV text of the selected entries (selection mode) or of every listed entry */
    public String buildCsvContent() {
        // The all-items listing adds an item title column, both in the header and in each row.
        boolean withTitle = itemId <= 0L;
        StringBuilder sb = new StringBuilder();
        sb.append(withTitle ? "id,item id,item title,note,quantity,created\n" : "id,item id,note,quantity,created\n");
        List<Integer> ls = listAdapter.getSelectedPositions();
        // Only selected rows are exported in selection mode with at least one pick; otherwise
        // every row is. E.g. picks [0, 2] of 4 rows export rows 0 and 2.
        boolean selectedOnly = selectionMode == 1 && ls != null && ls.size() > 0;
        for (int i = 0, n = cursor.getCount(); i < n; i++) {
            // contains boxes i, so it matches the Integer positions by value.
            if (selectedOnly && !ls.contains(i)) continue;
            cursor.moveToPosition(i);
            TrnxEntry entry = new TrnxEntry(cursor);
            if (withTitle) entry.itemTitle = itemStore.getTitle(entry.entryId);
            sb.append(entry.toText(1, withTitle));
        }
        return sb.toString();
    }
}
