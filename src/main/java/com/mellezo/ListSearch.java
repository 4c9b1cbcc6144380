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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.mellezo.adapter.ReminderListAdapter;
import com.britenex.mellezo.mod.alarm.ReminderScheduler;
import com.britenex.share.mod.theme.ThemeColors;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.mellezo.data.ReminderOper;
import com.mellezo.data.SearchData;

// -------------------------------------------------------------------
// Saved searches: open, rename, delete, reminder
// -------------------------------------------------------------------
public class ListSearch extends android.support.v7.a.u {
    Cursor searchCursor;
    long selectedId;
    int selectedPosition;
    SearchData selectedSearch;
    EditText nameEdit;

    private DBAdapter dbHelper;
    ReminderOper searchDb;
    Toolbar toolbar;
    private ListView searchList;
    private TextView emptyView;

    // =======================================================================
    //  Activity Lifecycle
    // =======================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DBAdapter(this);
        searchDb = new ReminderOper(this, dbHelper);
        initViews();
        searchList.setOnItemClickListener(new SearchItemClickListener(this));
        searchList.setOnCreateContextMenuListener(new SearchContextMenuListener(this));
        dbHelper.open();
    }
    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }
    @Override
    protected void onDestroy() {
        if (searchCursor != null) {
            searchCursor.close();
        }
        dbHelper.close();
        super.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (MyApp.debugMode) Log.e("ListSearch", "onSaveInstanceState");
    }

    // -----------------------------------------------------------------------
    // Menus
    // -----------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 0, 0, "New search").setIcon(R.drawable.ic_md_add_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            Navigator.startViewSearch(this, -1L);
        }
        return true;
    }
    /**
     * Context menu handler (SearchContextMenuListener).
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                removeDialog(0);
                showDialog(0);
                return true;
            case 1:
                showDialog(1);
                return true;
            case 2:
                Navigator.startEditReminder(this, selectedId, 102);
                return true;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 102 || resultCode != RESULT_OK || data == null) return;
        // Reminder set in EditReminder: store and schedule it
        SearchData search = searchDb.getReminder(data.getLongExtra("mExtraSearchid", -1L));
        if (search == null) return;
        ReminderScheduler scheduler = new ReminderScheduler(this);
        scheduler.cancelEvent(search);
        search.intervalType = data.getIntExtra("mExtraSearchIntType", 0);
        search.intervalValue = data.getStringExtra("mExtraSearchIntVal");
        if (search.intervalValue == null) search.intervalValue = "";
        search.reminderTime = data.getLongExtra("mExtraSearchRemTime", System.currentTimeMillis());
        if (searchDb.updateReminderAlarm(search.id, search.intervalType, search.intervalValue, search.reminderTime) > 0) {
            if (search.getActiveState() == 1) scheduler.scheduleEvent(search);
        } else {
            Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
        }
        refreshList();
    }

    // =======================================================================
    //  Dialog
    // =======================================================================
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                View textEntryView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
                nameEdit = (EditText) textEntryView.findViewById(R.id.et_01);
                nameEdit.setText(selectedSearch.title);
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_rename)
                    .setView(textEntryView)
                    .setPositiveButton(R.string.share_save, new SearchRenameListener(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            case 1:
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_delete)
                    .setMessage("This saved search will be deleted.")
                    .setPositiveButton(R.string.share_ok, new SearchDeleteListener(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////
    // UI
    ////////////////////////////////////////////////////////////////////////////
    public void initViews() {
        setContentView(R.layout.list_search);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        android.support.v7.a.a_2 actionBar = h();
        actionBar.a(false);
        actionBar.a(new ColorDrawable(ThemeColors.primaryColors[MyApp.themeIndex]));
        setTitle("Saved searches");
        searchList = (ListView) findViewById(R.id.lv_01);
        emptyView = (TextView) findViewById(R.id.tv_01);
    }
    /** Reload the saved searches */
    public void refreshList() {
        if (searchCursor != null) {
            searchCursor.close();
        }
        searchCursor = searchDb.getAllReminders();
        searchList.setAdapter(new ReminderListAdapter(this, R.layout.list_search_detail, searchCursor));
        emptyView.setVisibility(searchCursor.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
