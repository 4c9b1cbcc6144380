/*
 * Shows one level of a label hierarchy (tags, categories or locations, chosen by the
 * "mCurrLabelType" extra) as a grid that lists the child labels first and then the inventory
 * entries filed under the current label, with a header that shows the path and breadcrumb chips.
 * Navigation state lives in an EntrySummary; every data change ends in reloadItems and
 * updateHeader, which rebuild the combined list and the header from the database. A selection mode
 * swaps the grid for a second grid backed by listCursor, so bulk delete and tag, category and
 * location changes read row ids from that cursor. Rename, move, merge, icon, option and assignment
 * screens are managed dialogs keyed by integer ids, created in onCreateDialog and refreshed in
 * onPrepareDialog.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.mellezo.adapter.EntryListAdapter;
import com.britenex.mellezo.adapter.EntryListAdapter2;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryRecord;
import com.mellezo.data.EntrySearch;
import com.mellezo.data.EntrySummary;
import com.mellezo.data.IconRowHolder;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.mellezo.data.PriceQtyDialog;
import com.mellezo.data.SummaryItem;
import com.mellezo.data.TrnxOper;
import com.britenex.mellezo.mod.alarm.ReminderScheduler;
import com.britenex.mellezo.trial.ItemLauncher;
import com.britenex.share.select.ChoiceList;
import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding all view, preference and selection state for the list; listener classes receive
 * it and call back into its package-level and public methods.
 */
public class ListCatLoc extends android.support.v7.a.u
{
  /**
   * Screen titles indexed by labelType, so labelType is expected to be 0, 1 or 2.
   */
  private static final String[] sectionTitles={"Tags", "Categories & Items", "Locations & Items"};
  
  private SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  /**
   * Preferences read in loadPreferences on every resume, so changes made elsewhere take effect
   * when the user returns.
   */
  private boolean autoQtyUpdate;
  /**
   * Item layout mode; 2 and 4 give a single-column grid, 5 turns off breadcrumb rebuilding, and
   * the value also preselects the display-option dialog.
   */
  int detailLevel;
  int labelType;
  int sortOrder;
  /**
   * Holds "1", "2" or "3" to copy the icon from the first checked tag, the chosen category or the
   * chosen location onto the item; any other value, including the default "0", copies nothing.
   */
  private String markerLinkSetting;
  
  /**
   * Navigation state: currentId is 0 at the root, and it also supplies path, count, icons, idStack
   * and a summary for the header.
   */
  EntrySummary navigation;
  
  private int menuIconRes;
  
  /**
   * Number of child-label rows at the front of items; entry rows follow them.
   */
  private int itemCount = 0;
  /**
   * Number of entry rows taken from listCursor and appended after the labels.
   */
  private int secondaryItemCount;
  List<EntryRecord> items;
  EntryRecord selectedItem;
  ChoiceList tagList;
  ChoiceList categoryList;
  ChoiceList locationList;
  /**
   * Kind of label created by the add dialog: 22 for a category, 23 for a location, anything else
   * for a tag.
   */
  int newEntryKind;
  /**
   * Id of the label being acted on; -1 makes the rename dialog create a new label instead.
   */
  long selectedId=0;
  /**
   * Position in items of the row last picked, read by the icon dialog; -1 means none.
   */
  int selectedIndex=-1;
  /**
   * Prefilled into the rename field when an existing label is renamed.
   */
  String currentName="Root";
  /**
   * Entry rows for the current level; this activity owns it, closing the old cursor in reloadItems
   * before replacing it and closing it in onDestroy. In selection mode, positions in detailGrid
   * index this cursor.
   */
  private Cursor listCursor;
  
  /**
   * 0 shows the normal grid and toolbar; 1 shows the selection bar and detailGrid for bulk
   * actions.
   */
  private int selectionMode=0;
  private final int[] selectionBarIcons=new int[] {R.drawable.ic_md_check_5, R.drawable.ic_md_delete_5, R.drawable.ic_md_tag_5, R.drawable.ic_md_letter_c_5, R.drawable.ic_md_loc_5};
  
  private TextView labelView;
  private TextView instructionView;
  private LinearLayout groupLayout, summaryLayout;
  Toolbar toolbar;
  private IconRowHolder selectionBar;
  
  EditText renameInput;
  EditText newNameInput;

  ChoiceList moveTargetList;
  ChoiceList mergeTargetList;
  
  DBAdapter dbHelper;
  LabelOperations entryRepository;
 
  private ItemRepository itemRepository;
  
  EntryListAdapter itemAdapter;
  EntryListAdapter2 detailAdapter;
  GridView itemGrid;
  private GridView detailGrid;
  
  private MarkerSelection iconRepository;
  
  /**
   * Views are found before listeners are attached, and the database is opened before EntrySummary
   * and setupItemGrid, because both query it immediately.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    
    // Without extras labelType keeps its default of 0.
    Bundle extras=getIntent().getExtras();
    if (extras!=null) labelType=extras.getInt("mCurrLabelType");
    
    dbHelper = new DBAdapter(this);
    itemRepository = new ItemRepository(this, dbHelper);
    entryRepository = new LabelOperations(this, dbHelper);
    iconRepository = new MarkerSelection(this);
    
    prefs=PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor=prefs.edit();
		
		initViews();
		
    itemGrid.setOnItemClickListener(new ListCatLocItemClickListener(this));
    itemGrid.setOnCreateContextMenuListener(new ListCatLocContextMenuListener(this));
    
    detailGrid.setOnItemClickListener(new CatLocItemClickListener(this));
    
    dbHelper.open();
    
    navigation=new EntrySummary(this, dbHelper, labelType);
    
    setupItemGrid();
  }
  
  /**
   * The label lists are rebuilt here rather than in onCreate so that labels added or renamed on
   * other screens appear on return.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    
    loadPreferences();
    
    entryRepository=new LabelOperations(this, dbHelper);
    
    tagList=entryRepository.createFilteredLabelList(0, -1);
    categoryList=entryRepository.createFilteredLabelList(1, -1);
    locationList=entryRepository.createFilteredLabelList(2, -1);
    
    // The adapter gets the fresh category list under selector 1 before refreshLists redraws the
    // rows.
    itemAdapter.setSelector(1, categoryList);
    
    refreshLists();
    updateHeader();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onDestroy()
  {
  	// The cursor is closed before the database helper that produced it.
  	if (listCursor!=null) listCursor.close();
  	dbHelper.close();
    super.onDestroy();
  }

  /**
   * Defaults used when a key is absent: no marker link, detail level 3, sort index 0, and
   * automatic quantity update on.
   */
  public void loadPreferences()
  {
  	markerLinkSetting=prefs.getString("marker_link_to_label", "0");
  	detailLevel=prefs.getInt("key_listlblent_detail_level", 3);
  	sortOrder=prefs.getInt("key_listlblent_sort_order", 0);
  	autoQtyUpdate=prefs.getBoolean("key_auto_qty_update", true);
  }
  
  @Override
  public void onSaveInstanceState(Bundle outBundle)
  {
    if (MyApp.debugMode) Log.e("ListCatLoc", "onSaveInstanceState");
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    if (MyApp.debugMode) Log.e("ListCatLoc", "onRestoreInstanceState");
  }
  
  @Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

  /**
   * Back first leaves selection mode, then climbs one level while below the root, and only at the
   * root finishes the activity.
   */
  @Override
  public void onBackPressed()
  {
  	if (selectionMode==1)
  	{
  		toggleSelectionMode();
  	} else if (navigation.currentId>0)
  	{
  		navigation.pop();
  		
  		// Popping changes currentId, so the grid and header are rebuilt for the parent level.
  		refreshLists();
  	} else super.onBackPressed();
  }
  
  /**
   * Item ids 0 to 3 and 31 to 32 are the ones handled in onOptionsItemSelected; the settings
   * submenu holds the display and sort options.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
  	super.onCreateOptionsMenu(menu);
    
    if (MyApp.debugMode) Log.e("ListCatLoc", "onCreateOptionsMenu");

		menu.add(0, 0, 0, R.string.share_select).setIcon(R.drawable.ic_md_check_l).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
    
    // typeNames is indexed by labelType, so the add button text matches the current hierarchy, for
    // example "New " plus the category name when labelType is 1.
    String desc="New "+LabelOperations.typeNames[labelType];
    menu.add(0, 1, 1, desc).setIcon(menuIconRes).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
    menu.add(0, 2, 2, R.string.share_new_item).setIcon(R.drawable.ic_md_add_l).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
    menu.add(0, 3, 3, "Report & Export").setIcon(R.drawable.ic_md_list_l).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		SubMenu m1=menu.addSubMenu(0, 30, 99, R.string.share_scr_settings).setIcon(R.drawable.ic_md_scrset_l);
    m1.add(1, 32, 5, R.string.share_display_option);
    m1.add(1, 31, 6, R.string.share_sort_option);
    m1.getItem().setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
  	super.onPrepareOptionsMenu(menu);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item)
  {
    Intent intent=new Intent();
    
    switch (item.getItemId())
    {
    	case 0: //Select
    		toggleSelectionMode();
    		break;
    	case 1: //New label
    		// -1 tells onPrepareDialog to show dialog 1 as a "New" dialog with an empty field.
    		selectedId=-1;
    		showDialog(1);
    		break;
    	case 2: //New entry
    		showDialog(10);
    		break;
    	case 3: //Report
    		exportReport();
    		break;
    	case 31: //Sort Option
        showDialog(16);
        break;
      case 32: //Display Option
        showDialog(15);
        break;
    }
    return super.onOptionsItemSelected(item);

  }

  /**
   * Ids 0 to 4 act on the label in selectedId, 10 to 16 on selectedItem, and 101 to 103 open the
   * assignment dialogs; the context menu listener is expected to set those fields first.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
  	switch (item.getItemId())
    {
    	case 0:
    		showDialog(1);
    		break;
    	case 1:
    		showDialog(2);
    		break;
    	case 2:
    		// removeDialog drops the cached dialog so the next show builds a new target list from
    		// the current database.
    		removeDialog(3);
    		showDialog(3);
    		break;
    	case 3:
    		removeDialog(4);
    		showDialog(4);
    		break;
    	case 4:
    		// Without any selectable icon ids the icon dialog has nothing to show, so a message
    		// appears instead.
    		if (iconRepository.selectedIds==null || iconRepository.selectedIds.size()==0) Toast.makeText(this, R.string.share_m_icon_no_available, Toast.LENGTH_LONG).show();
    		else
    		{
    			removeDialog(5);
    			showDialog(5);
    		}
    		break;
    		
    	case 10:
    		Navigator.startEditEntry(this, selectedItem.rowId, -1, -1, -1, -1, -1);
	      break;
    	case 11: //Delete item
	      showDialog(11);
    		break;
    	case 12: //Detail edit
    		removeDialog(13);
	      showDialog(13);
	      break;
	    case 13: //Delete w/o confirmation
	    	// Despite the case comment, this calls duplicateAndOpen on the selected item's row id.
	    	itemRepository.duplicateAndOpen(selectedItem.rowId);
	      break;
    	case 14: //Item info
    		showDialog(14);
	      break;
    	case 15:
    		ItemLauncher.launchItem(this, selectedItem.rowId, selectedItem.title);
    		break;
    	case 16: //Set Reminder
    		new ReminderScheduler(this).openAlarmPicker(selectedItem.rowId, 0);
    		break;
    		
    	case 101: //Assign tag
    		removeDialog(21);
    		showDialog(21);
    		break;
    	case 102: //Assign category
    		removeDialog(22);
    		showDialog(22);
    		break;
    	case 103: //Assign location
    		removeDialog(23);
    		showDialog(23);
    		break;
    }
    return true;
  }

  /**
   * Called once per id until removeDialog discards the cached instance; ids with no builder return
   * null.
   */
  @Override
  protected Dialog onCreateDialog(int id)
  {
    switch (id)
    {
			case 1:
				return createRenameDialog();
			case 2:
				return createConfirmDialog();
			case 3:
				return createMoveDialog();
			case 4:
				return createMergeDialog();
			case 5:
				return createIconDialog();
			
			case 10:
				return createItemPickerDialog();
				
			case 11:
				return createDeleteItemDialog();
			case 12:
				return createDeleteSelectedDialog();
			case 13:
				return createDetailEditDialog();
			case 14:
				return createItemInfoDialog();
			case 15:
				return createDisplayOptionDialog();
			case 16:
				return createSortOptionDialog();
				
			case 21:
				return createAssignTagDialog();
			case 22:
				return createCategoryDialog();
			case 23:
				return createLocationDialog();
			
			case 24:
				return createNewEntryDialog();
    }
    
    return null;
  }

  /**
   * Runs on every show, even for cached dialogs, which is why dialogs 1 and 2 are shown without
   * removeDialog: their title, text or message are refreshed here.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog d)
  {
  	String title="";
  	
  	switch (id)
    {
			case 1: //Rename
				// selectedId is -1 only after the "new label" menu action, so the same dialog
				// handles both creating and renaming.
				if (selectedId==-1)
				{
					title="New "+LabelOperations.typeNames[labelType];
					renameInput.setText("");
				} else
				{
					title="Rename "+LabelOperations.typeNames[labelType];
					renameInput.setText(currentName);
				}
				d.setTitle(title);
	      break;
			case 2: //Confirm delete
				// Replaces the "??" placeholder set in createConfirmDialog with counts and names
				// from the database.
				String desc=buildDeleteMessage();
				((AlertDialog)d).setMessage(desc);
	      break;
    }
  }
  
	public Dialog createItemInfoDialog()
  {
  	return itemRepository.createShareDialog(selectedItem.rowId);
  }

  /**
   * The OK listener performs the deletion of the single selected item.
   */
  public AlertDialog createDeleteItemDialog()
  {
  	AlertDialog alert = new AlertDialog.Builder(this)
    .setTitle(R.string.share_delete)
    .setMessage("This item will be deleted.")
    .setPositiveButton(R.string.share_ok, new CatLocReloadListener(this))
    .setNegativeButton(R.string.share_cancel, null)
    .create();
  	
  	return alert;
  }

  /**
   * Used by the bulk delete button; its OK listener is expected to delete every selected cursor
   * row.
   */
  public AlertDialog createDeleteSelectedDialog()
  {
  	AlertDialog alert = new AlertDialog.Builder(this)
    .setTitle(R.string.share_delete)
    .setMessage("Selected inventory items will be deleted.")
    .setPositiveButton(R.string.share_ok, new CatLocRefreshListener(this))
    .setNegativeButton(R.string.share_cancel, null)
    .create();
  	
  	return alert;
  }

	public PriceQtyDialog createDetailEditDialog()
  {
  	TrnxOper trnxHelper=new TrnxOper(this, dbHelper);
  	// Recalculation is requested only when the preference is on and the item has transactions; if
  	// either is false the dialog gets false.
  	boolean triggerCalc= autoQtyUpdate && trnxHelper.hasTrnx(selectedItem.rowId);
  	
  	return new PriceQtyDialog(this, selectedItem.latitude, selectedItem.longitude, selectedItem.ordinal, triggerCalc, new CatLocPositionListener(this));
  }
	
	/**
	 * The same layout as the rename dialog is reused, with the field kept in newNameInput for the
	 * save listener.
	 */
	public AlertDialog createNewEntryDialog()
	{
		final LayoutInflater factory;
	  final View textEntryView;
		factory=LayoutInflater.from(this);
		textEntryView = factory.inflate(R.layout.diag_et1, null);
		newNameInput=(EditText)textEntryView.findViewById(R.id.et_01);
		
		String dlgTitle="New tag";
		// 22 and 23 match the category and location dialog ids whose Add buttons open this dialog.
		if (newEntryKind==22) dlgTitle="New category";
		else if (newEntryKind==23) dlgTitle="New location";
		
		return new AlertDialog.Builder(ListCatLoc.this)
			.setTitle(dlgTitle)
			.setView(textEntryView)
			.setPositiveButton(R.string.share_save, new CatLocAddDialogListener(this))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}
	
	public AlertDialog createAssignTagDialog()
	{
		// Rebuilt on every creation; removeDialog(21) at each call site makes sure this runs
		// again.
		tagList=entryRepository.createFilteredLabelList(0, -1);
		
		List<Long> cIds=new ArrayList<Long>();
		// With no selectedItem (for example during a bulk action) the id list stays empty and no
		// tag starts checked.
		if (selectedItem!=null) cIds=itemRepository.getCategoryIds(selectedItem.rowId);
		tagList.selectIds(cIds);
		
		return new AlertDialog.Builder(ListCatLoc.this)
      .setTitle(R.string.share_tag)
      .setMultiChoiceItems(tagList.getDisplayNames(), tagList.getCheckedStates(), new ListCatLocItemCheckListener(this))
      .setPositiveButton(R.string.share_save, new CatLocResetListener(this))
      .setNeutralButton(R.string.share_add, new CatLocPickTypeListener(this))
      .setNegativeButton(R.string.share_cancel, null)
      .create();
	}

	public AlertDialog createCategoryDialog()
	{
		// The second argument differs from the 0 passed in onResume, so this list is built with a
		// different filter.
		categoryList=entryRepository.createFilteredLabelList(1, 0);
		
		// Preselects the category whose id equals the item's createdTime field; the chosen index
		// later drives applyCategoryToItems.
		if (categoryList!=null && selectedItem!=null) categoryList.selectId(selectedItem.createdTime);
		else categoryList.selectId(-1);
		
		AlertDialog myDialog;
		
		myDialog=new AlertDialog.Builder(ListCatLoc.this)
      .setTitle(R.string.share_category)
      .setSingleChoiceItems(categoryList.getDisplayNames(), categoryList.selectedIndex, new ListCatLocSpinnerListener(this))
      .setPositiveButton(R.string.share_save, new ListCatLocConfirmTListener(this))
      .setNeutralButton(R.string.share_add, new ListCatLocOpenDialog24Mode22Listener(this))
      .setNegativeButton(R.string.share_cancel, null)
      .create();
		
		return myDialog;
	}

	public AlertDialog createLocationDialog()
	{
		locationList=entryRepository.createFilteredLabelList(2, 0);
		
		// Preselects the location whose id equals the item's modifiedTime field; selectedIndex is
		// then read by applyLocationToItems.
		if (locationList!=null && selectedItem!=null) locationList.selectId(selectedItem.modifiedTime);
		else locationList.selectId(-1);
		
		if (MyApp.debugMode) Log.e("ListCatLoc", "CreateDialog: "+locationList.toString()+", "+locationList.selectedIndex);

		AlertDialog myDialog=new AlertDialog.Builder(ListCatLoc.this)
      .setTitle(R.string.share_location)
      .setSingleChoiceItems(locationList.getDisplayNames(), locationList.selectedIndex, new ListCatLocChoiceListener(this))
      .setPositiveButton(R.string.share_save, new ListCatLocConfirmUListener(this))
      .setNeutralButton(R.string.share_add, new ListCatLocOpenDialog24Mode23Listener(this))
      .setNegativeButton(R.string.share_cancel, null)
      .create();
		
		return myDialog;
	}
	
	/**
	 * detailLevel indexes noteModes, so the current mode shows as checked.
	 */
	public AlertDialog createDisplayOptionDialog()
	{
		AlertDialog myDialog = new AlertDialog.Builder(ListCatLoc.this)
			.setTitle("Disp.Option for items")
			.setSingleChoiceItems(ItemRepository.noteModes, detailLevel, new ListCatLocDetailLevelListener(this))
			.setNegativeButton(R.string.share_close, null)
			.create();
		
		return myDialog;
	}

	public AlertDialog createSortOptionDialog()
	{
		AlertDialog myDialog = new AlertDialog.Builder(ListCatLoc.this)
			.setTitle(R.string.share_sort_option)
			.setSingleChoiceItems(ItemRepository.sortLabels, sortOrder, new ListCatLocSortOrderListener(this))
			.setNegativeButton(R.string.share_close, null)
			.create();
		
		return myDialog;
	}
	
  public AlertDialog createIconDialog()
  {
  	// The picker lists all marker icons; the ids in iconRepository.selectedIds are passed as the
  	// selected set.
  	int[] drawableIds=MarkerSelection.markerIcons;
  	String[] labels=MarkerSelection.markerNames;
  	List<Integer> selected=iconRepository.selectedIds;
  	// The row's groupId is the icon currently shown as chosen; -1 means none.
  	int iconIndex=items.get(selectedIndex).groupId;
  	
		AlertDialog myDialog=new IconDialog(this, "Icon markers", drawableIds, labels, selected, iconIndex, new ListCatLocUpdateListener(this));
		
		// A Delete button appears only when an icon is set and the action concerns an existing
		// label.
		if (iconIndex!=-1 && selectedId!=-1) myDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.share_delete), new ListCatLocDeleteListener(this));//Delete
		
		return myDialog;
  }

  public Dialog createItemPickerDialog()
  {
  	// The new item is created under the current label; 10 is this dialog's own id.
  	return itemRepository.createNewItemDialog(10, labelType, navigation.currentId);
  }
  
  /**
   * Dialog 2 gets its real message in onPrepareDialog before each show.
   */
  public AlertDialog createConfirmDialog()
  {
  	AlertDialog myDialog=new AlertDialog.Builder(ListCatLoc.this)
      .setTitle(R.string.share_delete)
      .setMessage("??")
      .setPositiveButton(R.string.share_ok, new ListCatLocConfirmIListener(this))
      .setNegativeButton(R.string.share_cancel, null)
      .create();
    
    return myDialog;
  }
  
  public AlertDialog createMoveDialog()
  {
  	// Targets are labels of the same type built with flag 1, and the current label is preselected.
  	moveTargetList=entryRepository.createFilteredLabelList(labelType, 1);
  	moveTargetList.selectId(selectedId);
  	
  	AlertDialog myDialog=new AlertDialog.Builder(ListCatLoc.this)
      .setTitle("Move to other "+LabelOperations.typeNames[labelType])
      .setSingleChoiceItems(moveTargetList.getDisplayNames(), moveTargetList.selectedIndex, new ListCatLocMoveTargetListener(this))
      .setPositiveButton(R.string.share_save, new ListCatLocMoveListener(this))
      .setNegativeButton(R.string.share_cancel, null)
      .create();
    
    return myDialog;
  }
  
  public AlertDialog createMergeDialog()
  {
  	// Built the same way as the move list, but confirming merges instead of moves.
  	mergeTargetList=entryRepository.createFilteredLabelList(labelType, 1);
  	mergeTargetList.selectId(selectedId);
  	
  	AlertDialog myDialog=new AlertDialog.Builder(ListCatLoc.this)
      .setTitle("Merge to other "+LabelOperations.typeNames[labelType])
      .setSingleChoiceItems(mergeTargetList.getDisplayNames(), mergeTargetList.selectedIndex, new ListCatLocMoveSecondTargetListener(this))
      .setPositiveButton(R.string.share_save, new ListCatLocMoveSecondListener(this))
      .setNegativeButton(R.string.share_cancel, null)
      .create();
    
    return myDialog;
  }
  
  /**
   * The field is stored in renameInput so onPrepareDialog can fill it and the save listener can
   * read it.
   */
  public AlertDialog createRenameDialog()
  {
		final LayoutInflater factory = LayoutInflater.from(ListCatLoc.this);
	  final View textEntryView = factory.inflate(R.layout.diag_et1, null);
		
		renameInput=(EditText)textEntryView.findViewById(R.id.et_01);
		
		AlertDialog myDialog=new AlertDialog.Builder(ListCatLoc.this)
      .setTitle(R.string.share_rename)
      .setView(textEntryView)
      .setPositiveButton(R.string.share_save, new CatLocSaveListener(this))
      .setNegativeButton(R.string.share_cancel, null)
      .create();
    
    return myDialog;
  }

  /**
   * Must run before any listener is attached or grid used, since it assigns every view field; it
   * also picks the add icon and header icon for labelType.
   */
  public void initViews()
  {
  	setContentView(R.layout.list_label_entry);
    setupToolbar();
  	setupSelectionBar();
    
  	summaryLayout=(LinearLayout)findViewById(R.id.ll_srchsum);
  	labelView=(TextView)summaryLayout.findViewById(R.id.tv_label);
    instructionView=(TextView)summaryLayout.findViewById(R.id.tv_instr);
    itemGrid=(GridView)findViewById(R.id.gv_01);
    detailGrid=(GridView)findViewById(R.id.gv_02);
    groupLayout=(LinearLayout)findViewById(R.id.ll_group);
    
    menuIconRes=LabelOperations.addIconIds[labelType];
  	
    labelView.setCompoundDrawablesWithIntrinsicBounds(LabelOperations.tinyIconIds[labelType], 0, 0, 0);
		
    // The detail grid stays hidden until selection mode is entered.
    detailGrid.setVisibility(View.GONE);
  }

  public void setupToolbar()
	{
		toolbar=(Toolbar)findViewById(R.id.toolbar);
    a(toolbar);
    
    android.support.v7.a.a_2 actionBar=h();
    actionBar.a(false);
    
    // The title comes from sectionTitles, so the toolbar reads "Tags", "Categories & Items" or
    // "Locations & Items".
    setTitle(sectionTitles[labelType]);
    
    // The toolbar background follows the app theme chosen by MyApp.themeIndex.
    actionBar.a(new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]));
	}

  public void setupSelectionBar()
	{
		LinearLayout selLayout=(LinearLayout)findViewById(R.id.ll_sb);
		selectionBar=new IconRowHolder(this, selLayout, selectionBarIcons);
		// Hidden until toggleSelectionMode switches to selection mode.
		selectionBar.hide();
	}
	
  public void onActionClick(int id)
	{
		// Bulk actions need at least one selected entry
		if (id==R.id.iv_02 || id==R.id.iv_03 || id==R.id.iv_04 || id==R.id.iv_05)
		{
			// iv_01 and tv_01 skip this check, so exiting or changing the selection works with
			// nothing selected.
			if (selectionBar.currentIndex<=0) Toast.makeText(this, "No entry selected", Toast.LENGTH_SHORT).show();
			else doSelectionAction(id);
		} else doSelectionAction(id);
	}
	
	/**
	 * Button ids are mapped to the same dialog ids used by the context menu, so bulk and
	 * single-item actions share dialogs 12, 21, 22 and 23.
	 */
	private void doSelectionAction(int buttonId)
	{
		switch (buttonId)
		{
			case R.id.iv_01:
				toggleSelectionMode();
				break;
			case R.id.tv_01:
				clearSelection();
				break;
			case R.id.iv_02:
				showDialog(12);
				break;
			case R.id.iv_03:
				removeDialog(21);
    		showDialog(21);
				break;
			case R.id.iv_04:
				removeDialog(22);
    		showDialog(22);
				break;
			case R.id.iv_05:
				removeDialog(23);
    		showDialog(23);
				break;
		}
	}
	
  /**
   * Called only from onCreate, before onResume has built categoryList and locationList;
   * reloadItems then fills the new adapter through setItems.
   */
  private void setupItemGrid()
  {
		detailLevel=prefs.getInt("key_listlblent_detail_level", 3);
		
		itemAdapter=new EntryListAdapter(this, items, dbHelper, detailLevel, categoryList, locationList);
  	
  	reloadItems();
  	updateHeader();
  	
		itemGrid.setAdapter(itemAdapter);
    
		// For example, with sizeFactor 1.5 the auto-fit column width is 405 pixels.
		if (detailLevel==2 || detailLevel==4) itemGrid.setNumColumns(1);
    else
    {
    	itemGrid.setNumColumns(GridView.AUTO_FIT);
    	itemGrid.setColumnWidth((int)(270*MyApp.sizeFactor));
    }
    
  }
  
  final void refreshLists()
  {
  	reloadItems();
  	updateHeader();
  }

  /**
   * Builds a new adapter over the current listCursor each time selection mode is entered, so its
   * positions match that cursor.
   */
  private void setupDetailGrid()
	{
  	detailAdapter=new EntryListAdapter2(this, R.layout.list_entry_detail1, listCursor, dbHelper, detailLevel, categoryList, locationList);
  	
  	detailGrid.setAdapter(detailAdapter);
  	
  	if (detailLevel==2 || detailLevel==4) detailGrid.setNumColumns(1);
    else
    {
    	detailGrid.setNumColumns(GridView.AUTO_FIT);
    	detailGrid.setColumnWidth((int)(270*MyApp.sizeFactor));
    }
	}
	
  /**
   * Refreshes navigation before reading it, so path, count and summary reflect the current level.
   */
  public void updateHeader()
  {
  	navigation.refresh();
  	
  	if (navigation.currentId==0)
  	{
  		if (navigation.count>0)
			{
				// At the root the header also counts items with no label of this type and becomes
				// a button that opens them.
				String headerText="/            (items without "+LabelOperations.typeNames[labelType]+": "+navigation.count+")";
				labelView.setText(headerText);
				labelView.setBackgroundResource(R.drawable.bt_gen_nnn);
	      labelView.setOnClickListener(new CatLocOpenListener(this));
			} else
			{
				labelView.setText("/");
			}
  		
  	} else
		{
			labelView.setText(navigation.path);
			labelView.setBackgroundResource(0);
			labelView.setOnClickListener(null);
		}
  	
  	if (navigation.currentId==0)
		{
			instructionView.setVisibility(View.GONE);
		} else
		{
			instructionView.setVisibility(View.VISIBLE);
			
			// The summary text is formatted from the depth of the navigation stack.
			int vigSize=navigation.idStack.size();
			String vigDesc=navigation.summary.formatSummary(vigSize);
			
	  	instructionView.setText(vigDesc);
		}
  	
  	breadcrumbsUpdate();
  }
  
  /**
   * Rebuilt only for upgraded users with detailLevel other than 5; in other cases the previous
   * chips and their visibility stay unchanged.
   */
  public void breadcrumbsUpdate() 
  {
  	if (MyApp.upgraded && detailLevel!=5)
  	{
  		groupLayout.removeAllViews();
  		
  		// A chip row appears only below the root and when more than one icon group exists.
  		if (navigation.currentId > 0 && navigation.icons != null && navigation.icons.size() > 1)
  		{
  			groupLayout.setVisibility(View.VISIBLE);
  			
  			int i = 0, l = navigation.icons.size();
  			
  			for (; i < l; i ++) addBreadcrumb(navigation.icons.get(i));     
  			
  		} else groupLayout.setVisibility(View.GONE);
  	}
  }
  
	/**
	 * Builds items as child labels first (loaded with labelType) followed by entry rows (loaded
	 * with -1); for example, 3 child labels and 5 entries give 8 rows, where positions 0 to 2 are
	 * labels.
	 */
	public void reloadItems()
	{
		items=new ArrayList<EntryRecord>();
		
		long h=navigation.currentId;
		int i=navigation.currentPos;
		Cursor cursor=entryRepository.queryEntries(labelType, h);
		
		itemCount=cursor.getCount();
		
		// Rows are copied into EntryRecord objects so the label cursor can be closed right after.
		for (int j=0; j<itemCount; j++)
		{
			cursor.moveToPosition(j);
			EntryRecord item=new EntryRecord();
			item.load(labelType, cursor);
			items.add(item);
		}
		
		cursor.close();
		
		// The previous entry cursor is closed before replacement; the detail adapter and bulk
		// actions then use the new one.
		if (listCursor!=null) listCursor.close();
		
		String[] columns=EntryRecord.columnNames;
		String sortSpec=ItemRepository.sortOrders[sortOrder];
		
		// Category levels query with queryByCategory and location levels with queryByTag, passing
		// the current label id and the chosen sort order.
		switch (labelType)
		{
			case 1:
				listCursor=itemRepository.queryByCategory(columns, h, sortSpec);
				break;
			case 2:
				listCursor=itemRepository.queryByTag(columns, h, sortSpec);
				break;
		}
		
		secondaryItemCount=listCursor.getCount();
		
		for (int j=0; j<secondaryItemCount; j++)
		{
			listCursor.moveToPosition(j);
			EntryRecord item=new EntryRecord();
			item.load(-1, listCursor);
			items.add(item);
		}
		
		itemAdapter.setItems(items);
		
		// Restores the saved scroll position only when it still fits the new list.
		if (i<items.size()) itemGrid.setSelection(i);
		
		if (MyApp.debugMode) Log.e("ListCatLoc", "I: "+h);
		if (MyApp.debugMode) Log.e("ListCatLoc", "P: "+i);
	}

	/**
	 * Removes the items filed under the selected label tree, then the label tree itself, then
	 * redraws the current level.
	 */
	public void deleteEntry()
	{
		switch (labelType)
		{
			case 1:
				itemRepository.deleteByCategoryTree(selectedId);
				break;
			case 2:
				itemRepository.deleteByLocationTree(selectedId);
				break;
		}
		
		entryRepository.deleteLabelTree(labelType, selectedId);
		
		reloadItems();
		updateHeader();
	}

	/**
	 * Deletes with deleteTemplate: the selectedItem row in normal mode, or each selected
	 * detailGrid row in selection mode, and reports the total count.
	 */
	final void refreshAll()
	{
		int deleteCount=0;
		
		if (selectionMode==0)
		{
			deleteCount=itemRepository.deleteTemplate(selectedItem.rowId);
		} else
		{
			List<Integer> selectedPositions=detailAdapter.getSelectedPositions();

			if (selectedPositions!=null && selectedPositions.size()>0)
			{
				int tSize=selectedPositions.size();
				
				long h;
				
				for (int i=0; i<tSize; i++)
				{
					// Row ids are read from column 0 of listCursor before refreshLists replaces
					// that cursor, which would make the positions meaningless.
					listCursor.moveToPosition(selectedPositions.get(i));
					h=listCursor.getLong(0);
					
					deleteCount+=itemRepository.deleteTemplate(h);
				}
			}
		}
		
		// A total of 0, including when nothing was selected, shows the failure message.
		if (deleteCount>0) Toast.makeText(ListCatLoc.this, getString(R.string.share_delete_success)+" ("+deleteCount+")", Toast.LENGTH_SHORT).show();
		else Toast.makeText(ListCatLoc.this, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
		
		refreshLists();
		// Leaving selection mode after the reload lets toggleSelectionMode clear the adapter's
		// selection.
		if (selectionMode==1) ListCatLoc.this.toggleSelectionMode();
	}

  /**
   * Counts items under the current label and its descendants first, so an empty report is never
   * opened.
   */
  public void exportReport()
	{
  	long h=navigation.currentId;
  	long sCount=entryRepository.countDescendantItems(labelType, h, true);
  	
  	if (sCount==0) Toast.makeText(this, "Nothing to report", Toast.LENGTH_SHORT).show();
  	else
  	{
  		EntrySearch wCriteria=new EntrySearch();
  		// The search covers the current label's name and the ids of all its descendants, and the
  		// report opens in mode 3.
  		wCriteria.setSubSelection(labelType, entryRepository.getLabelName(h), entryRepository.collectDescendants(labelType, h, true), -1);
  		Navigator.startReportWithParams(this, 3, wCriteria);
  	}
	}

  /**
   * Each chip shows an item count beside its icon; tapping it passes that group to
   * CatLocExportListener.
   */
  public void addBreadcrumb(final SummaryItem gInfo) 
	{
    int h_padding=(int)(6*MyApp.sizeFactor);
    int v_padding=(int)(6*MyApp.sizeFactor);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    TextView textView = new TextView(this);
    textView.setLayoutParams(params);
    textView.setPadding(h_padding, v_padding, h_padding, v_padding);
    textView.setText(gInfo.itemCount+"");
    textView.setCompoundDrawablesWithIntrinsicBounds(gInfo.icon, null, null, null);
    textView.setBackgroundResource(R.drawable.bt_gen_nnn);
    textView.setOnClickListener(new CatLocExportListener(this, gInfo));
            
    groupLayout.addView(textView);

	}
	
  /**
   * Builds the confirmation text for deleting a category or location tree, listing every
   * descendant label name and how many rows of table f001 match; any other labelType returns an
   * empty string.
   */
  public String buildDeleteMessage()
	{
  	String buf="";
  	
  	if (labelType==1)
  	{
  		List<Long> cIds=entryRepository.collectDescendants(1, selectedId, true);
  		// Categories are matched on column inte04 and locations on inte06; the descendant ids are
  		// joined into the IN list.
  		String selectStatement="text03='N' AND inte04 IN ("+AppUtils.joinLongs(cIds)+") ";
  		int total=dbHelper.countRows("f001", selectStatement);
  		
  		StringBuilder p=new StringBuilder();
  		
  		p.append("Are you sure you want to delete this category? Doing so will remove all inventory items in the category and its sub-categories\n\n");
  		int cfSize=cIds.size();
  		p.append("Selected Categories: "+cfSize);
  		for (int i=0; i<cfSize; i++)
  		{
  			// The first name starts a new line and later names are separated by commas, for
  			// example two ids give "Selected Categories: 2" then "A, B".
  			if (i>0) p.append(", ");
  			else p.append("\n");
    		p.append(entryRepository.getLabelName(cIds.get(i)));
  		}
  		p.append("\n\nSelected inventory items: "+total+"\n\n");
  		
  		buf=p.toString();
  	} else if (labelType==2)
  	{
  		List<Long> cIds=entryRepository.collectDescendants(2, selectedId, true);
  		String selectStatement="text03='N' AND inte06 IN ("+AppUtils.joinLongs(cIds)+") ";
  		int total=dbHelper.countRows("f001", selectStatement);
  		
  		StringBuilder p=new StringBuilder();
  		p.append("Are you sure you want to delete this location? Doing so will remove all inventory items in the location and its sub-locations\n\n");
  		
  		int cfSize=cIds.size();
  		
  		p.append("Selected locations: "+cfSize);
  		for (int i=0; i<cfSize; i++)
  		{
  			if (i>0) p.append(", ");
  			else p.append("\n");
    		p.append(entryRepository.getLabelName(cIds.get(i)));
  		}
  		
  		p.append("\n\nSelected inventory items: "+total+"\n\n");
  		
  		buf=p.toString();
  	}
  	
  	return buf;
	}

  /**
   * Entering hides the toolbar and normal grid and shows the selection bar and a detail grid
   * rebuilt over listCursor; leaving reverses this, reloads the lists and clears the adapter's
   * selection.
   */
  public void toggleSelectionMode()
  {
  	if (selectionMode==0)
  	{
  		selectionMode=1;
  		toolbar.setVisibility(View.GONE);
  		selectionBar.show();
  		itemGrid.setVisibility(View.GONE);
  		detailGrid.setVisibility(View.VISIBLE);
  		
  		setupDetailGrid();
  		updateSelectionBar();
  	} else
  	{
  		selectionMode=0;
  		toolbar.setVisibility(View.VISIBLE);
  		selectionBar.hide();
  		itemGrid.setVisibility(View.VISIBLE);
  		detailGrid.setVisibility(View.GONE);
  		
  		refreshLists();
  		
  		detailAdapter.clearSelection();
  		detailAdapter.notifyDataSetChanged();
  	}
  }

  /**
   * Calls selectAll on the adapter and then refreshes the counter.
   */
  public void clearSelection()
  {
  	detailAdapter.selectAll();
  	updateSelectionBar();
  }
  
  /**
   * The counter shows selected rows out of all rows in listCursor; a null selection counts as 0.
   */
  public void updateSelectionBar()
  {
  	int total=listCursor.getCount();
  	List<Integer> selectedPositions=detailAdapter.getSelectedPositions();
  	int selectedCount=selectedPositions!=null? selectedPositions.size():0;
  	selectionBar.setCounter(selectedCount, total);
  }
  
  /**
   * Applies the checked tags to selectedItem in normal mode or to each selected cursor row, then
   * reloads and leaves selection mode.
   */
  final void applyTagSelection()
  {
  	if (selectionMode==0) updateTags(selectedItem.rowId);
  	else
  	{
  		List<Integer> selectedPositions=detailAdapter.getSelectedPositions();

  		if (selectedPositions!=null && selectedPositions.size()>0)
  		{
  			int tSize=selectedPositions.size();
    		long h;

    		for (int i=0; i<tSize; i++)
    		{
    			listCursor.moveToPosition(selectedPositions.get(i));
    			h=listCursor.getLong(0);
    			updateTags(h);
    		}
  		}
  	}
  	
    reloadItems();
	  updateHeader();
	  if (selectionMode==1) ListCatLoc.this.toggleSelectionMode();
  }
  
  /**
   * Replaces every tag link of the row: all existing links are removed, then one is added for each
   * checked tag, so unchecked tags end up removed.
   */
  private void updateTags(long rowId)
  {
  	itemRepository.removeListItems(rowId);

  	if (tagList.items!=null && tagList.items.size()>0)
  	{
  		int labelCount=tagList.items.size();

  		for (int i=0; i<labelCount; i++)
  		{
  			if (tagList.items.get(i).checked) itemRepository.addListItem(rowId, tagList.items.get(i).id);
    	}

    	//Update icon from first checked tag
    	if (MyApp.upgraded && markerLinkSetting.equals("1"))
    	{
    		int iconId=-1;
    		
    		for (int i=0; i<labelCount; i++)
      	{
      		if (tagList.items.get(i).checked)
      		{
      			iconId=tagList.items.get(i).level;
      			
      			break;
      		}
    		}
    		
    		if (iconId>=0) itemRepository.updateType(rowId, iconId);
    	}
  	}
  }
  
  /**
   * Does nothing, and stays in selection mode, when no category is chosen; otherwise updates the
   * target rows, reports the count, reloads and leaves selection mode.
   */
  final void applyCategoryToItems()
  {
  	if (categoryList.selectedIndex>=0)
  	{	
  		long categoryId=categoryList.items.get(categoryList.selectedIndex).id;
  		
  		int updateCount=0;
  		
  		if (selectionMode==0)
  		{
    		updateCount=assignCategory(selectedItem.rowId, categoryId);
  		} else
  		{
  			List<Integer> selectedPositions=detailAdapter.getSelectedPositions();

    		if (selectedPositions!=null && selectedPositions.size()>0)
    		{
    			int tSize=selectedPositions.size();
      		long h;

      		for (int i=0; i<tSize; i++)
      		{
      			listCursor.moveToPosition(selectedPositions.get(i));
      			h=listCursor.getLong(0);
      			
      			updateCount+=assignCategory(h, categoryId);
      		}
    		}
  		}
  		
  		if (updateCount>0) Toast.makeText(ListCatLoc.this, getString(R.string.share_update_success)+" ("+updateCount+")", Toast.LENGTH_SHORT).show();
			else Toast.makeText(ListCatLoc.this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
  		
  		reloadItems();
  		updateHeader();
  		if (selectionMode==1) ListCatLoc.this.toggleSelectionMode();
  	}
  }
  
  /**
   * Returns the update count from updateCategory; with marker link "2" it also copies the chosen
   * category's level as the icon when it is not negative.
   */
  private int assignCategory(long rowId, long categoryId)
  {
		int updateCount=itemRepository.updateCategory(rowId, categoryId);
		
		if (MyApp.upgraded && markerLinkSetting.equals("2"))
  	{
  		int iconId=categoryList.items.get(categoryList.selectedIndex).level;
  		
  		if (iconId>=0) itemRepository.updateType(rowId, iconId);
  	}
		
		return updateCount;
  }
  
  /**
   * Works like applyCategoryToItems but with the chosen location, and likewise does nothing when
   * no location is chosen.
   */
  final void applyLocationToItems()
  {
  	if (locationList.selectedIndex >= 0)
  	{
  		long locationId = locationList.items.get(locationList.selectedIndex).id;
  		
  		int updateCount = 0;
  		
  		if (selectionMode == 0) updateCount = assignLocation(selectedItem.rowId, locationId);
  		else
  		{
  			List< Integer > selectedPositions = detailAdapter.getSelectedPositions();

    		if (selectedPositions != null && selectedPositions.size() > 0)
    		{
    			int tSize = selectedPositions.size();
      		long h;

      		for (int i = 0; i < tSize; i ++)
      		{
      			listCursor.moveToPosition(selectedPositions.get(i));
      			h = listCursor.getLong(0);
      			
      			updateCount += assignLocation(h, locationId);
      		}
    		}
  		}
  		
  		if (updateCount > 0) Toast.makeText(ListCatLoc.this, getString(R.string.share_update_success)+" ("+updateCount+")", Toast.LENGTH_SHORT).show();
			else Toast.makeText(ListCatLoc.this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
  		
  		reloadItems();
  		updateHeader();
  		if (selectionMode == 1) ListCatLoc.this.toggleSelectionMode();
  	}
  }
  
  /**
   * Stores the location through updateTag; with marker link "3" it also copies the chosen
   * location's level as the icon when it is not negative.
   */
  private int assignLocation(long rowId, long locationId)
  {
		int updateCount = itemRepository.updateTag(rowId, locationId);
		
		if (MyApp.upgraded && markerLinkSetting.equals("3"))
  	{
  		int iconId = locationList.items.get(locationList.selectedIndex).level;
  		
  		if (iconId >= 0) itemRepository.updateType(rowId, iconId);
  	}
		
		return updateCount;
  }
}
