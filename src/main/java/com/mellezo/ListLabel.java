package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import com.britenex.mellezo.adapter.LabelListAdapter2;
import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.select.ChoiceList;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

// -------------------------------------------------------------------
// Labels of one type (mExtraRequestType: 0 tag, 1 category, 2 location)
// -------------------------------------------------------------------
public class ListLabel extends android.support.v7.a.u {
    int requestType;
    int selectedPosition;
    int labelIcon;
    long selectedId;
    long parentId;
    String labelName;
    Cursor labelCursor;
    ChoiceList mergeSelector;
    EditText nameEdit;

    private DBAdapter dbHelper;
    LabelOperations labelDb;
    private ItemRepository itemDao;
    private MarkerSelection markerStore;
    Toolbar toolbar;
    private ListView labelList;
    private TextView noLabelView;
    private LabelListAdapter2 listAdapter;

    // =======================================================================
    //  Activity Lifecycle
    // =======================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            requestType = extra.getInt("mExtraRequestType");
        }
        if (requestType < 0 || requestType > 2) requestType = 0;
        if (MyApp.debugMode) Log.e("ListLabel", "mExtraRequestType:" + requestType);

        dbHelper = new DBAdapter(this);
        labelDb = new LabelOperations(this, dbHelper);
        itemDao = new ItemRepository(this, dbHelper);
        markerStore = new MarkerSelection(this);
        initViews();
        labelList.setOnItemClickListener(new LabelItemClickListener(this));
        labelList.setOnCreateContextMenuListener(new LabelContextMenuListener(this));
        noLabelView.setOnClickListener(new LabelNewEntryListener(this));
        dbHelper.open();

        labelCursor = labelDb.queryLabels(requestType);
        // Row counts: LabelListAdapter2 mode 0 category, 1 location, 2 tag
        listAdapter = new LabelListAdapter2(this, R.layout.list_label_detail, labelCursor,
                requestType == 0 ? 2 : requestType - 1);
        labelList.setAdapter(listAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        labelCursor.requery();
        refreshList();
    }
    @Override
    protected void onDestroy() {
        if (labelCursor != null) {
            labelCursor.close();
        }
        dbHelper.close();
        super.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (MyApp.debugMode) Log.e("ListLabel", "onSaveInstanceState");
    }

    // -----------------------------------------------------------------------
    // Menus
    // -----------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 0, 0, "New " + LabelOperations.typeNames[requestType])
                .setIcon(LabelOperations.addIconIds[requestType])
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // New label at the top level
            selectedId = -1L;
            parentId = 0L;
            labelName = "";
            removeDialog(0);
            showDialog(0);
        }
        return true;
    }
    /**
     * Context menu handler (LabelContextMenuListener).
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                removeDialog(0);
                showDialog(0);
                return true;
            case 1:
                removeDialog(1);
                showDialog(1);
                return true;
            case 2:
                removeDialog(2);
                showDialog(2);
                return true;
            case 3:
                removeDialog(3);
                showDialog(3);
                return true;
        }
        return true;
    }

    // =======================================================================
    //  Dialog
    // =======================================================================
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // New label (selectedId -1) or rename
                View textEntryView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
                nameEdit = (EditText) textEntryView.findViewById(R.id.et_01);
                nameEdit.setText(labelName);
                return new AlertDialog.Builder(this)
                    .setTitle(selectedId == -1L ? "New " + LabelOperations.typeNames[requestType] : getString(R.string.share_rename))
                    .setView(textEntryView)
                    .setPositiveButton(R.string.share_save, new LabelNameDialogListener(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            case 1:
                String msg = "[Delete all] removes the {???} and its items together. \n\nTo remove only the assigned {???} from items, use [Delete link].\n\nDo you want to continue?";
                msg = msg.replace("{???}", LabelOperations.typeNames[requestType]);
                return new AlertDialog.Builder(this)
                    .setTitle(R.string.share_delete)
                    .setMessage(msg)
                    .setPositiveButton(R.string.share_delete_link, new LabelRemoveListener(this))
                    .setNeutralButton(R.string.share_delete_all, new LabelDeleteListener(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            case 2:
                mergeSelector = labelDb.createLabelList(requestType);
                mergeSelector.selectId(selectedId);
                return new AlertDialog.Builder(this)
                    .setTitle("Merge to other " + LabelOperations.typeNames[requestType])
                    .setSingleChoiceItems(mergeSelector.getDisplayNames(), mergeSelector.selectedIndex, new LabelMergeSelectListener(this))
                    .setPositiveButton(R.string.share_save, new LabelMergeListener(this))
                    .setNegativeButton(R.string.share_cancel, null)
                    .create();
            case 3:
                AlertDialog d = new IconDialog(this, "Icon markers",
                        MarkerSelection.markerIcons, MarkerSelection.markerNames,
                        markerStore.selectedIds, labelIcon,
                        new LabelUpdateChoiceListener(this));
                if (labelIcon > -1) {
                    d.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.share_delete),
                            new LabelClearListener(this));
                }
                return d;
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////
    // UI
    ////////////////////////////////////////////////////////////////////////////
    public void initViews() {
        setContentView(R.layout.list_label);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        android.support.v7.a.a_2 actionBar = h();
        actionBar.a(false);
        actionBar.a(new ColorDrawable(ThemeColors.primaryColors[MyApp.themeIndex]));
        setTitle(LabelOperations.typePluralNames[requestType]);
        labelList = (ListView) findViewById(R.id.lv_01);
        noLabelView = (TextView) findViewById(R.id.tv_01);
        noLabelView.setText("Items without " + LabelOperations.typeNames[requestType]);
    }
    /** Labels changed: redraw the list */
    public void refreshList() {
        listAdapter.notifyDataSetChanged();
    }
    /** Default marker changed */
    public void updateLabelView() {
        labelCursor.requery();
        refreshList();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Data processing
    ////////////////////////////////////////////////////////////////////////////
    /** [Delete link]: remove the label from its items, then delete it */
    public void removeLabel() {
        switch (requestType) {
            case 0:
                labelDb.removeLabelLinks(selectedId);
                break;
            case 1:
                labelDb.detachLabel(selectedId);
                break;
            case 2:
                labelDb.removeFromParent(selectedId);
                break;
        }
    }
    /** [Delete all]: delete the label together with its items */
    public void deleteLabel() {
        switch (requestType) {
            case 0:
                itemDao.deleteByList(selectedId);
                labelDb.deleteTagLabel(selectedId);
                break;
            case 1:
                itemDao.deleteByCategory(selectedId);
                labelDb.deleteCategoryLabel(selectedId);
                break;
            case 2:
                itemDao.deleteByTag(selectedId);
                labelDb.deleteLocationLabel(selectedId);
                break;
        }
    }
}
